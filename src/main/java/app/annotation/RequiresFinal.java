/*
 * Declares a field-only annotation kept at runtime and meta-annotated with FieldModifier carrying
 * Modifier.FINAL, tying each annotated field to the final modifier.
 */
package app.annotation;

import com.google.errorprone.annotations.Modifier;

import app.meta.FieldModifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@FieldModifier(modifier = Modifier.FINAL)
@Target(ElementType.FIELD)
public @interface RequiresFinal {
}
