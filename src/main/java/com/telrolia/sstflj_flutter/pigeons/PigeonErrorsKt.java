package com.telrolia.sstflj_flutter.pigeons;

import android.util.Log;

import java.util.List;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.collections.s_2;

@Metadata(
   d1 = {""},
   d2 = {"", "result", "", "c", "", "exception", "b", "app_commonRelease"},
   k = 2,
   mv = {1, 8, 0}
)
public final class PigeonErrorsKt {
   public static final List<Object> errorToList(Throwable exception) {
      if (exception instanceof FlutterError) {
         return CollectionsKt__CollectionsKt.L(((FlutterError) exception).getCode(), exception.getMessage(),
               ((FlutterError) exception).getDetails());
      }
      return CollectionsKt__CollectionsKt.L(new String[]{exception.getClass().getSimpleName(), exception.toString(),
            "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)});
   }

   public static final List wrapError(Throwable exception) {
      return errorToList(exception);
   }

   public static final List<Object> wrapResult(Object result) {
      return s_2.k(result);
   }
}
