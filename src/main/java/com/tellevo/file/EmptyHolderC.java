/*
 * Declares no fields or methods; only the implicit constructor exists.
 */
package com.tellevo.file;

public final class EmptyHolderC {}
