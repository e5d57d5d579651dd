/*
 * Holds one listed component's kind, name, label and screen bounds in public mutable fields with
 * plain getters. getBounds returns the stored Rectangle itself, so a caller that changes it also
 * changes this record.
 */
package ui;

import java.awt.Rectangle;

import app.values.Component;

/**
 * Basic static information of a listed component.
 */
public class ComponentInfo {

    public Component.ComponentType kind;
    public String name;
    public String label;
    public Rectangle bounds;

    public ComponentInfo(Component.ComponentType kind, String name, String label, Rectangle bounds) {
        this.kind = kind;
        this.name = name;
        this.label = label;
        this.bounds = bounds;
    }

    public String getLabel() {
        return label;
    }

    public Component.ComponentType getKind() {
        return kind;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public String getName() {
        return name;
    }
}
