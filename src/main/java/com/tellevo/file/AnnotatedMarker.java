package com.tellevo.file;

/**
 * Empty class that exists only to carry this annotation.
 */
@databinding.BindingMarker
public class AnnotatedMarker {
}
