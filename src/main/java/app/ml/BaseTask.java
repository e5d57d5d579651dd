/*
 * Empty base class with no fields or methods; Tasks extends it.
 */
package app.ml;

public class BaseTask {}
