/*
 * Callback type with one no-argument setText method; each implementer decides what text it sets
 * and where.
 */
package veltevan;

public interface SetTextCall {
    public void setText();
}
