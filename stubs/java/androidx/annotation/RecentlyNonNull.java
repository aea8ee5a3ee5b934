/*
 * Stand-in for androidx.annotation.RecentlyNonNull, which only the SDK's android.jar carries (no served
 * artifact has it): a nullness marker with no behaviour.
 */
package androidx.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
