/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.api.adapter;

/** A component on whose behalf record popups are shown. */
public interface PopupHostingAdapter {
}
