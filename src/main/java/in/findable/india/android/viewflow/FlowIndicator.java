package in.findable.india.android.viewflow;

/**
 * Defines common functionalities for view indicator widget.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    void setViewFlow(ViewFlow view);
    
    /**
     * Receives the current and previous horizontal and vertical scroll offsets.
     */
    void onScrolled(int h, int v, int oldh, int oldv);
}
