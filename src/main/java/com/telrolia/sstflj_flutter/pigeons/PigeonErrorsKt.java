/*
 * Packs call results and errors into lists for a channel reply. It uses the FlutterError class
 * from the ad_play package, so only that class's instances keep their own code and details. Every
 * other throwable is described by its class name, text, cause and stack trace.
 */
package com.telrolia.sstflj_flutter.pigeons;

import android.util.Log;

import com.telrolia.ad_play.pigeons.FlutterError;

import java.util.List;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

@Metadata(
   d1 = {""},
   d2 = {"", "result", "", "c", "", "exception", "b", "app_commonRelease"},
   k = 2,
   mv = {1, 8, 0}
)
public final class PigeonErrorsKt {
   public static final List<Object> errorToList(Throwable exception) {
      // A FlutterError from the ad_play package contributes its code, message and details
      // unchanged.
      if (exception instanceof FlutterError) {
         return CollectionsKt.listOf(((FlutterError) exception).getCode(), exception.getMessage(),
               ((FlutterError) exception).getDetails());
      }
      // Any other throwable gives its simple class name, its toString text, and a combined cause
      // and stack-trace string.
      return CollectionsKt.listOf(new String[]{exception.getClass().getSimpleName(), exception.toString(),
            "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)});
   }

   // Delegates to errorToList, so both names give identical lists.
   public static final List wrapError(Throwable exception) {
      return errorToList(exception);
   }

   // A successful result is sent as a single-element list, even when it is null.
   public static final List<Object> wrapResult(Object result) {
      return CollectionsKt.listOf(result);
   }
}
