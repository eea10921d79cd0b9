/*
 * Field-only annotation giving a JSON key: in JsonConversionTest the name field, marked item_name,
 * appears under item_name in ObjectParser.toMap output.
 */
package co.ab180.airbridge.core.common.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a field in JSON. ObjectParser reads it by reflection at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedName {
    String value();
}
