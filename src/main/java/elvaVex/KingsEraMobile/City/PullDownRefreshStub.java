package elvaVex.KingsEraMobile.City;

import com.handmark.pulltorefresh.library.j;

class PullDownRefreshStub implements j {

    // LISTENER: no-op callback
    final CityViewActivity activity;

    PullDownRefreshStub(CityViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty body: this callback takes no action.
     */
    @Override
    public void a() {}
}
