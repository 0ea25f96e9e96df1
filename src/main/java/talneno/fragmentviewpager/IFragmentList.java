/*
 * Callback that turns the tab title maps into the list of fragments the pager shows, with the
 * fragments in the same order as the titles.
 */
package talneno.fragmentviewpager;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IFragmentList {
	
	public ArrayList<Fragment> addFragment( List<Map<String,String>> list);
	
}
