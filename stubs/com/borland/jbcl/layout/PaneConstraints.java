/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.PaneConstraints: the constraint the code
 * adds its panes with. PaneLayout lays out single panes only, so nothing of it is kept.
 */
package com.borland.jbcl.layout;

public class PaneConstraints {
    public PaneConstraints(String name, String splitComponentName, String position, float proportion) {
    }
}
