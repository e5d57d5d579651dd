/*
 * An empty class that carries only the data binding build-info annotation.
 */
package com.tellevo.file;

@androidx.databinding.BindingBuildInfo
public class AnnotatedMarker {
}
