/* Stand-in for the legacy ads SDK's server parameters: load copies each value into the public
 * String field of the same name; other keys are ignored. */
package com.google.ads.mediation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public abstract class MediationServerParameters {
    public void load(Map<String, String> parameters) {
        for (Field field : getClass().getFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())
                    && parameters.containsKey(field.getName())) {
                try {
                    field.set(this, parameters.get(field.getName()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
