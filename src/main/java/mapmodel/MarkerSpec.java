/*
 * Adds nothing to MarkerOptionsData and carries only the inherited marker position.
 */
package mapmodel;

import map.MarkerOptionsData;

public final class MarkerSpec extends MarkerOptionsData {
}
