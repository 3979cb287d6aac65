/*
 * Declares one contract: an implementer supplies a list whose element type is left open.
 */
package selrirel.applock.model;

import java.util.List;

public interface AbstructProvider {
    public List<?> getList();
}
