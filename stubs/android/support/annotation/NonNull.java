// Stand-in for the support-annotations NonNull annotation, which no registry here serves.
package android.support.annotation;

public @interface NonNull {
}
