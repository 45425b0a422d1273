/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.PaneConstraints: names a pane,
 * the pane it splits, the side and the share it takes (kept, but only PaneLayout reads it).
 */
package com.borland.jbcl.layout;

public class PaneConstraints {
    String name, splitComponentName, position;
    float proportion;

    public PaneConstraints(String name, String splitComponentName, String position, float proportion) {
        this.name = name;
        this.splitComponentName = splitComponentName;
        this.position = position;
        this.proportion = proportion;
    }
}
