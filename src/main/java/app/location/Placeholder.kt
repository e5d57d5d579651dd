/*
 * Stateless class; its Int constructor discards the value and delegates.
 */
package app.location

class Placeholder() {
    constructor(value: Int) : this()
}
