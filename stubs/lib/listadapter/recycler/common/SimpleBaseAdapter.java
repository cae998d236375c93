// Stand-in for the list adapter library (lib.listadapter.recycler.common): a RecyclerView adapter
// showing a list in rows of one layout.
package lib.listadapter.recycler.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lib.listadapter.recycler.common.holder.BaseViewHolder;

public abstract class SimpleBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context context;
    private final int layoutRes;
    protected final List<T> data;

    public SimpleBaseAdapter(Context context, int layoutRes, List<T> data) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.data = data != null ? data : new ArrayList<T>();
    }

    protected abstract void bindItem(BaseViewHolder holder, T item, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
