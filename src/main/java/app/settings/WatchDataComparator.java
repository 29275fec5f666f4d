/*
 * A single raw Comparator serves several element types, chosen by the kind fixed at construction.
 * Kind 0 orders records by date and time, kind 1 orders photo entries by timestamp, kind 2 orders
 * prefetch tasks by urgency and kind 3 orders ranked items by rank. Any other kind orders Views by
 * elevation. Each branch casts both arguments, so a list must hold only the type its kind expects,
 * or compare throws ClassCastException.
 */
package app.settings;


import app.ranking.RankedItem;

import app.recycler.PrefetchTask;
import app.recycler.RecyclerListView;

import android.os.Build;
import android.view.View;

import java.util.Calendar;
import java.util.Comparator;
import java.util.WeakHashMap;

public final class WatchDataComparator implements Comparator {
	
	public final int kind;
	
	public WatchDataComparator(int kind) {
		this.kind = kind;
	}
	
	@Override
	public final int compare(Object lhs, Object rhs) {
		int result = 0;
		switch (this.kind) {
            case 0:
            	RecordData p0 = (RecordData)lhs;    
            	RecordData p1 = (RecordData)rhs;   
            	// Both dates go through Calendar so the fields are compared as instants; the order
            	// is newest first, because a later rhs gives 1 and puts lhs after it.
            	Calendar jc0 = Calendar.getInstance();
                jc0.clear();
                jc0.set(p0.year, p0.month, p0.day, p0.hour, p0.minute);
                Calendar jc1 = Calendar.getInstance();
                jc1.clear();
                jc1.set(p1.year, p1.month, p1.day, p1.hour, p1.minute);
                
                long diff = jc1.getTimeInMillis() - jc0.getTimeInMillis();
                if(diff > 0)
                	result = 1;
                else if(diff < 0)
                	result = -1;
                return result;                 
            case 1:
            	PhotoEntry entry0 = (PhotoEntry)lhs;
                PhotoEntry entry1 = (PhotoEntry)rhs;
                // Only the sign of the long difference is returned, so a gap too large for an int
                // cannot flip the order; the newest timestamp comes first.
                diff = entry1.timestamp - entry0.timestamp;
                if(diff > 0)
                	result = 1;
                else if(diff < 0)
                	result = -1;
                return result;            	
            case 2:
            	PrefetchTask model0 = (PrefetchTask)lhs;    
            	PrefetchTask model1 = (PrefetchTask)rhs;   
            	RecyclerListView m0 = model0.view;
            	RecyclerListView m1 = model1.view;
            	boolean b0 = m0 == null;
            	boolean b1 = m1 == null;

                // Tasks with no view sort after tasks that have one; among the rest, immediate
                // tasks come first, then higher velocity, then smaller distance. For example,
                // velocities 3 for model0 and 7 for model1 give 7 - 3 = 4, so the faster model1
                // sorts first.
                if (b0 != b1)
                    return b0 ? 1 : -1;
                if (model0.immediate == model1.immediate) {
                    int delta1 = model1.velocity - model0.velocity;
                    if (delta1 != 0) {
                        return delta1;
                    }
                    int delta2 = model0.distance - model1.distance;
                    return delta2;
                } else if (!model0.immediate) {
                    return 1;
                } else {
                    return -1;
                }                
            case 3:
            	RankedItem item0 = (RankedItem)lhs;    
            	RankedItem item1 = (RankedItem)rhs;
                // Ascending by rank
                return item0.rank - item1.rank;
            default:
            	View v0_1 = (View)lhs;    
            	View v1_1 = (View)rhs;    
            	// Before API 21 both Z values stay 0, so all views compare equal and keep their
            	// order under a stable sort; otherwise the higher Z comes first.
            	int sdk = Build.VERSION.SDK_INT;
            	float z1 = 0.0F;
            	float z0;
            	if (sdk >= 21) {
            		z0 = v0_1.getZ();
            	} else {
            		z0 = 0.0F;
            	}
            	if (sdk >= 21) {
            		z1 = v1_1.getZ();
            	}
        		if (z0 > z1) {                     
        			result = -1;
                } else if (z0 < z1) {
                	result = 1;
                } else {
                	result = 0;
                }
        		return result;          
	        }           
	    }
}
