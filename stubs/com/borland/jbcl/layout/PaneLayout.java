/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.PaneLayout. The code only adds
 * single panes with it, so each component fills the container.
 */
package com.borland.jbcl.layout;

import java.awt.BorderLayout;

public class PaneLayout extends BorderLayout {
}
