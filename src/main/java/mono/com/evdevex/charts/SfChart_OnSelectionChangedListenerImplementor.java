/*
 * Connects the chart's selection-changed callback to a Mono runtime type. The static block
 * registers this class and its method table with the runtime. The constructor activates the paired
 * runtime object, and each callback is forwarded to a native method.
 */
package mono.com.evdevex.charts;

public class SfChart_OnSelectionChangedListenerImplementor
    implements
        mono.android.IGCUserPeer,
com.evdevex.charts.SfChart.OnSelectionChangedListener
{
	public static final String __md_methods;
	static {
		// Each newline-terminated entry pairs the native method name and its JNI signature with a
		// handler and invoker type.
		__md_methods = 
			"n_onSelectionChanged:(Lcom/evdevex/charts/SfChart;Lcom/evdevex/charts/ChartSelectionEvent;)V:GetOnSelectionChanged_Lcom_evdevex_charts_SfChart_Lcom_evdevex_charts_ChartSelectionEvent_Handler:Com.Evdevex.Charts.SfChart/IOnSelectionChangedListenerInvoker, Evdevex.SfChart.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Evdevex.Charts.SfChart+IOnSelectionChangedListenerImplementor, Evdevex.SfChart.Android", SfChart_OnSelectionChangedListenerImplementor.class, __md_methods);
	}


	public SfChart_OnSelectionChangedListenerImplementor ()
	{
		super ();
		// Activation runs only when exactly this class is constructed, not a subclass.
		if (getClass () == SfChart_OnSelectionChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Evdevex.Charts.SfChart+IOnSelectionChangedListenerImplementor, Evdevex.SfChart.Android", "", this, new java.lang.Object[] {  });
	}


	public void onSelectionChanged (com.evdevex.charts.SfChart p0, com.evdevex.charts.ChartSelectionEvent p1)
	{
		n_onSelectionChanged (p0, p1);
	}

	private native void n_onSelectionChanged (com.evdevex.charts.SfChart p0, com.evdevex.charts.ChartSelectionEvent p1);

	/**
	 * Created on the first add; keeps added objects reachable from this object until cleared.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
