/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.XYLayout: places each component
 * at the position its XYConstraints give.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2 {
    Hashtable constraints = new Hashtable();

    public void addLayoutComponent(Component comp, Object constr) {
        if (constr instanceof XYConstraints) constraints.put(comp, constr);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    Dimension size(Component c) {
        XYConstraints xy = (XYConstraints) constraints.get(c);
        Dimension d = c.getPreferredSize();
        if (xy == null) return new Dimension(d.width, d.height);
        return new Dimension(xy.width < 0 ? d.width : xy.width, xy.height < 0 ? d.height : xy.height);
    }

    public Dimension preferredLayoutSize(Container target) {
        Dimension dim = new Dimension(0, 0);
        for (int i = 0; i < target.getComponentCount(); i++) {
            Component c = target.getComponent(i);
            XYConstraints xy = (XYConstraints) constraints.get(c);
            int x = xy == null ? 0 : xy.x, y = xy == null ? 0 : xy.y;
            Dimension d = size(c);
            dim.width = Math.max(dim.width, x + d.width);
            dim.height = Math.max(dim.height, y + d.height);
        }
        return dim;
    }

    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container target) {
        for (int i = 0; i < target.getComponentCount(); i++) {
            Component c = target.getComponent(i);
            XYConstraints xy = (XYConstraints) constraints.get(c);
            Dimension d = size(c);
            c.setBounds(xy == null ? 0 : xy.x, xy == null ? 0 : xy.y, d.width, d.height);
        }
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
