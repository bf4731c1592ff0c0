/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.util;

import java.io.Serializable;

/** Axis range of a continuous track (kept only as a settings value). */
public class AxisRange implements Serializable {
	private static final long serialVersionUID = 1L;
}
