/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.VerticalFlowLayout (the JBuilder
 * runtime is not served by any registry): lays the components out top to bottom.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class VerticalFlowLayout extends FlowLayout {
    boolean horizontalFill = true;
    boolean verticalFill = false;

    public VerticalFlowLayout() {
        super(FlowLayout.LEFT, 5, 5);
    }

    public void setHorizontalFill(boolean fill) {
        horizontalFill = fill;
    }

    public void setVerticalFill(boolean fill) {
        verticalFill = fill;
    }

    public Dimension preferredLayoutSize(Container target) {
        return size(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return size(target, false);
    }

    Dimension size(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            Dimension dim = new Dimension(0, 0);
            int n = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component c = target.getComponent(i);
                if (!c.isVisible()) continue;
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                dim.width = Math.max(dim.width, d.width);
                dim.height += d.height;
                n++;
            }
            Insets insets = target.getInsets();
            dim.width += insets.left + insets.right + getHgap() * 2;
            dim.height += insets.top + insets.bottom + getVgap() * (n + 1);
            return dim;
        }
    }

    /**
     * Every visible component goes into one column, stacked downward from the top even past the
     * container's bottom edge, unlike JBCL's VerticalFlowLayout, which starts a new column when
     * one is full.
     */
    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int width = target.getWidth() - insets.left - insets.right - getHgap() * 2;
            int y = insets.top + getVgap();
            Component last = null;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component c = target.getComponent(i);
                if (!c.isVisible()) continue;
                Dimension d = c.getPreferredSize();
                int w = horizontalFill ? width : Math.min(d.width, width);
                c.setBounds(insets.left + getHgap(), y, w, d.height);
                y += d.height + getVgap();
                last = c;
            }
            if (verticalFill && last != null) {
                int bottom = target.getHeight() - insets.bottom - getVgap();
                if (bottom > last.getY() + last.getHeight())
                    last.setSize(last.getWidth(), bottom - last.getY());
            }
        }
    }
}
