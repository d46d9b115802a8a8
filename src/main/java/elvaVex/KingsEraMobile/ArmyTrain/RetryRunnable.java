/*
 * Runs after a failed list download. It silently relaunches LoadTrainingListTask while the
 * activity's retryCount is below 2, and after that shows a yes/no dialog. Choosing yes
 * (RetryConfirmListener) tries again, and choosing no (RetryCancelListener) finishes the activity.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class RetryRunnable implements Runnable
{
		final LoadTrainingListTask owner;

        RetryRunnable(LoadTrainingListTask owner) {
        		this.owner = owner;
        }

        
        // retries the list download up to two times, then asks the user
        public void run() 
        {
        	// Tracing from retryCount 0: the first failure sets it to 1 and the second to 2, each
        	// relaunching the task; the third failure sees 2 and shows the dialog.
        	if(owner.activity.retryCount<2){
        		owner.activity.retryCount++;
        		(new LoadTrainingListTask(owner.activity)).execute();
        	}else{
                 // If building or showing the dialog throws, the exception is dropped and no
                 // prompt appears.
                 try{
                	AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
                	builder.setTitle("خطا");
                	builder.setMessage("\u0650ارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
                	      .setCancelable(false)
                	      .setPositiveButton("بله", new RetryConfirmListener(this))
                	      .setNegativeButton("خیر", new RetryCancelListener(this));
                	      final AlertDialog alert = builder.create();
                	      alert.show();
                 }catch (Exception e) {
				}
        	}
        }

       
      
}
