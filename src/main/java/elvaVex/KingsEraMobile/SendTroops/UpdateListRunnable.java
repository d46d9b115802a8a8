/*
 * Applies a finished CampaignListTask page on the UI thread. It writes the three totals into the
 * tab counters and dismisses loadingDialog. For the current tab's list, it either hides the list
 * when it is empty or attaches a new LashgarLogAdapter over the whole accumulated list, installs a
 * new Handler, removes the loading footer and scrolls back near firstVisiblePosition. It reads
 * everything through task.activity, so the task must fill the lists and totals before posting it.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.os.Build;
import android.os.Handler;
import android.view.View;

class UpdateListRunnable implements Runnable {
	final CampaignListTask task;
	UpdateListRunnable(CampaignListTask p){
		this.task = p;
	}
	public void run() {
	    // backCount shows returnTotal and lashgarKeshiCount shows attackTotal, the same pairing as
	    // backList with return and lashgarKeshiList with attack below.
	    task.activity.backCount.setText(new StringBuilder().append(task.activity.returnTotal).toString());
		task.activity.lashgarKeshiCount.setText(new StringBuilder().append(task.activity.attackTotal).toString());
	    task.activity.scheduleCount.setText(new StringBuilder().append(task.activity.scheduleTotal).toString());

	    // loadingDialog is dismissed only if the activity has one.
	    if (task.activity.loadingDialog != null)
	      task.activity.loadingDialog.dismiss();
	    if (task.activity.currentTab.equals("schedule")) {
	      if (task.activity.scheduleItems.size() != 0) {
	        // A fresh adapter over the full list replaces the old one, and setAdapter puts the
	        // view back at the top, which is why setSelection follows.
	        task.activity.pendingAdapter = new LashgarLogAdapter(task.activity, task.activity.scheduleItems);
	        task.activity.scheduleList.setAdapter(task.activity.pendingAdapter);
	        // stopPolling runs before the new Handler is made. RefreshTimersTask posts through
	        // activity.handler, so later ticks go through this Handler.
	        task.activity.stopPolling();
	        task.activity.handler = new Handler();
	        task.activity.loadPreferences();

	        task.activity.scheduleList.removeFooterView(task.activity.footerView);
	        // Both branches do the same thing and select the saved position less one, so a saved
	        // 12 selects 11 and shows the row above the old top.
	        if (Build.VERSION.SDK_INT >= 11)
	          task.activity.scheduleList.setSelection(task.activity.firstVisiblePosition - 1);
	        else {
	          task.activity.scheduleList.setSelection(task.activity.firstVisiblePosition - 1);
	        }
	        // The loading flag is cleared after the footer is removed and before the list is
	        // shown.
	        task.activity.scheduleLoading = false;
	        task.activity.scheduleList.setVisibility(View.VISIBLE);
	      }
	      else {
	        // An empty list is hidden and no adapter is attached.
	        task.activity.scheduleList.setVisibility(View.GONE);
	      }

	    }
	    else
	    {
	      if (task.activity.currentTab.equals("return")) {
	        if (task.activity.lashgarKeshiItems.size() != 0) {
	          task.activity.pendingAdapter = new LashgarLogAdapter(task.activity  , task.activity.lashgarKeshiItems);
	          task.activity.backList.setAdapter(task.activity.pendingAdapter);
	          task.activity.stopPolling();
	          task.activity.handler = new Handler();
	          task.activity.loadPreferences();
	          task.activity.backList.removeFooterView(task.activity.footerView);
	          if (Build.VERSION.SDK_INT >= 11)
	            task.activity.backList.setSelection(task.activity.firstVisiblePosition - 1);
	          else {
	            task.activity.backList.setSelection(task.activity.firstVisiblePosition - 1);
	          }
	          task.activity.backLoading = false;
	          task.activity.backList.setVisibility(View.VISIBLE);
	        }
	        else {
	          task.activity.backList.setVisibility(View.GONE);
	        }

	      }
	      else if (task.activity.currentTab.equals("attack")) {
	        if (task.activity.backItems.size() != 0) {
	          task.activity.pendingAdapter = new LashgarLogAdapter(task.activity  , task.activity.backItems);
	          task.activity.lashgarKeshiList.setAdapter(task.activity.pendingAdapter);
	          task.activity.stopPolling();
	          task.activity.handler = new Handler();
	          task.activity.loadPreferences();
	          task.activity.lashgarKeshiList.removeFooterView(task.activity.footerView);
	          if (Build.VERSION.SDK_INT >= 11)
	            task.activity.lashgarKeshiList.setSelection(task.activity.firstVisiblePosition - 1);
	          else {
	            task.activity.lashgarKeshiList.setSelection(task.activity.firstVisiblePosition - 1);
	          }
	          task.activity.lashgarLoading = false;
	          task.activity.lashgarKeshiList.setVisibility(View.VISIBLE);
	        }
	        else {
	          task.activity.lashgarKeshiList.setVisibility(View.GONE);
	        }
	      }
	    }
	  }
	}
