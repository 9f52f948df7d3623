/*
 * Page of three layer buttons. It maps the tapped view to a static-map layer pair and reports the
 * pair through LayerCallback, which the host sets with setLayerCallback after creating the page.
 */
package com.myapp.fzdt.ui.fragments;

import android.view.View;

import com.zsl.lightning.R;

/**
 * GlobeLayerDialog's first page: the base layers of the static map to pick from.
 */
public class LayerFragment extends BaseFragment implements View.OnClickListener {

    public interface LayerCallback {
        /**
         * @param layers the static map's layers parameter, e.g. "vec_c,cva_c"
         */
        void onLayerSelected(String layers);
    }

    /**
     * Held only in this field, not in the fragment's arguments, so a recreated page starts with
     * null.
     */
    private LayerCallback layerCallback;

    public void setLayerCallback(LayerCallback layerCallback) {
        this.layerCallback = layerCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layer;
    }

    @Override
    public void initView() {
        findView(R.id.tx_layer_vec).setOnClickListener(this);
        findView(R.id.tx_layer_img).setOnClickListener(this);
        findView(R.id.tx_layer_ter).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        String layers;
        switch (v.getId()) {
            case R.id.tx_layer_img:
                layers = "img_c,cia_c";
                break;
            case R.id.tx_layer_ter:
                layers = "ter_c,cta_c";
                break;
            // The default covers tx_layer_vec and any other view that uses this listener.
            default:
                layers = "vec_c,cva_c";
                break;
        }
        // A page the pager rebuilt after a restart has no callback.
        if (layerCallback != null) {
            layerCallback.onLayerSelected(layers);
        }
    }
}
