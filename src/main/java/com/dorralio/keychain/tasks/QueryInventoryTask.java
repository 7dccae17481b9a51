/*
 * Runs GooglePlay.queryInventory on a background thread and passes along the LoadTask callback it
 * was given; since no onPostExecute is defined, nothing runs on the UI thread afterwards.
 */
package com.dorralio.keychain.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dorralio.keychain.util.GooglePlay;

public class QueryInventoryTask extends AsyncTask<Void, Void, Void>{
	private Context ctx;
	private LoadTask.ILoadTask loadTask;
	
	public interface IQueryInventoryTask {
		public void queryInventoryHandler();
	}
	
	public QueryInventoryTask (Context ctx, LoadTask.ILoadTask loadTask){
		this.ctx = ctx;
		this.loadTask = loadTask;
	}

	@Override
	protected Void doInBackground(Void... params) {
		GooglePlay.queryInventory(ctx, loadTask);
		
		return null;
	}
}
