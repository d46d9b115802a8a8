/*
 * Does nothing when run; ResourceLoadTask2 posts it right after its list update.
 */
package elvaVex.KingsEraMobile.city;

class ResourceLoadNoOp implements Runnable {

	final ResourceLoadTask2 loader;

	ResourceLoadNoOp(ResourceLoadTask2 t) {
		loader = t;
	}

	@Override
	public void run() {
		// do nothing here..
	}
}
