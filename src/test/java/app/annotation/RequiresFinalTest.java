package app.annotation;

import static org.junit.Assert.assertEquals;

import app.meta.FieldModifier;

import com.google.errorprone.annotations.Modifier;

import org.junit.Test;

public class RequiresFinalTest {

    @Test
    public void namesTheFinalModifierAtRuntime() {
        assertEquals(Modifier.FINAL, RequiresFinal.class.getAnnotation(FieldModifier.class).modifier());
    }
}
