/*
 * Shows a stock's headline from a GridTable: code, name, price, change, valuation figures, star
 * rating, logo and trend arrow. A tap sends a request built from the model. setEqModel walks the
 * table's parallel id, value and flag arrays and hands each row's first value and flag to
 * updateField, which maps field ids to child views found by resource id. A new stock code starts a
 * thread that runs ImageLoadTask for the logo, and shows the star line only when getMarketType
 * returns 3. The child views and the ImageHandler are set up in onFinishInflate, so the view must
 * be inflated from a layout before models arrive.
 */
package com.evtanix.plat.android.ui.component;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.gpad.sywg.R;

import unnamed.ServiceLocator;
import unnamed.Envelope;
import unnamed.EqModelAccess;
import unnamed.ComponentModel;
import unnamed.GridTable;
import unnamed.AbstractDataBridge;
import unnamed.ImageLoadTask;
import unnamed.ImageHandler;
import unnamed.AppUtils;
import unnamed.Argument;

/**
 * 股票概要信息View
 * 
 */
public class AndroidStockBrief extends RelativeLayout implements EqModelAccess, View.OnClickListener {
    public static final int HANDLER_UPDATE = 1;
    public static final int HANDLER_NULL = 2;

    /**
     * Three-stop colors for the vertical text gradients, reds for rising and greens for falling
     * values; with null positions, LinearGradient spreads the three colors evenly.
     */
    private static final int[] upColors = { 0xffffa3a3, 0xffff0000, 0xffff6934 };

    private static final int[] downColors = { 0xff90fc8d, 0xff00ff06, 0xff8cff42 };

    private GridTable model;
    private ImageView logoView;
    private ImageView arrowView;
    private AndroidLabel nameLabel;
    private AndroidLabel changeLabel;
    private AndroidStarLine starLine;

    /**
     * Created in onFinishInflate around this view; getHelper and getLogoView hand it and the logo
     * view to callers outside the class.
     */
    private ImageHandler briefHelper;

    /**
     * Latest logo-loading thread, kept so that a newer stock code can interrupt it.
     */
    private Thread fetchThread;

    private String description = "AndroidStockBrief"; //$NON-NLS-1$

    public AndroidStockBrief(Context context) {
        super(context);
        // The whole view is clickable, and onClick handles the tap.
        this.setOnClickListener(this);
    }

    public AndroidStockBrief(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);
    }

    public static ImageHandler getHelper(AndroidStockBrief item) {
        return item.briefHelper;
    }

    private void updateField(int id, String text, int color) {
        switch (id) {

            case 4: { // 股票代码
                TextView stockcodeView = (TextView) findViewById(R.id.headline_stockcode);
                // The old code is read before it is overwritten, so the logo reload and the star
                // check run only when the code changes; repeated updates with the same code start
                // no new thread.
                String oldText = stockcodeView.getText().toString();
                stockcodeView.setText(text); // 设置显示文字
                stockcodeView.setTextColor(color); // 设置颜色

                if ((oldText == null) || (!oldText.equals(text))) {
                    // interrupt only asks the older load to stop; whether it stops early depends
                    // on ImageLoadTask.
                    if (fetchThread != null && fetchThread.isAlive()) {
                        try {
                            fetchThread.interrupt();
                        } catch (Exception ex) {

                        }
                    }
                    fetchThread = new Thread(new ImageLoadTask(this, text));
                    fetchThread.start();

                    AbstractDataBridge br = ServiceLocator.getNetworkService().getAudio();
                    if (text != null && !"".equals(text)) {
                        // 根据代码类型决定是否显示星级
                        int codeKind = br.getMarketType(text);
                        if (codeKind == 1) {
                            starLine.setVisibility(View.INVISIBLE);
                        } else if (codeKind == 2) {
                            starLine.setVisibility(View.INVISIBLE);
                        } else if (codeKind == 3) {
                            starLine.setVisibility(View.VISIBLE);
                        } else if (codeKind == 0) {
                            starLine.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                break;
            }


            case 55: { // 股票名称
                TextView stocknameView = (TextView) findViewById(R.id.headline_stockname);
                stocknameView.setText(text);
                stocknameView.setTextColor(color);

                break;
            }

            case 10: { // 最新价
                TextView priceView = (TextView) findViewById(R.id.headline_price);
                // Only the text is set here; the price view's gradient shader is set in case
                // 34318.
                priceView.setText(text);

                break;
            }

            case 34315: { // 涨幅
                TextView zhangfuView = (TextView) findViewById(R.id.headline_zhangfu);
                zhangfuView.setText(text);

                break;
            }

            case 34318: { // 涨跌
                TextView changeView = (TextView) findViewById(R.id.headline_zhangdie);
                TextView priceView = (TextView) findViewById(R.id.headline_price);
                TextView zhangfuView = (TextView) findViewById(R.id.headline_zhangfu);

                Paint zhangdiePaint = changeView.getPaint();
                Paint pricePaint = priceView.getPaint();
                Paint zhangfuPaint = zhangfuView.getPaint();

                changeView.setText(text);
                // The arrow follows the numeric value of the change text, while the gradients
                // below follow AppUtils.parseSign.
                updateArrow(text);

                // A sign of 1 picks the red gradients and -1 the green ones; any other sign leaves
                // both null, and setShader(null) then removes earlier shaders so the views draw in
                // their plain text colors.
                int sign = AppUtils.parseSign(text);
                LinearGradient grad = null;
                LinearGradient zhangfuGrad = null;

                if (sign == 1) {
                    // Gradients run vertically from y 17 to 60 for the price and from 17 to 40 for
                    // the change texts; CLAMP repeats the end colors beyond that span.
                    grad = new LinearGradient(0, 17, 0, 60, upColors, null,
                            Shader.TileMode.CLAMP);
                    zhangfuGrad = new LinearGradient(0, 17, 0, 40, upColors, null,
                            Shader.TileMode.CLAMP);
                }
                if (sign == -1) {
                    grad = new LinearGradient(0, 17, 0, 60, downColors, null,
                            Shader.TileMode.CLAMP);
                    zhangfuGrad = new LinearGradient(0, 17, 0, 40, downColors, null,
                            Shader.TileMode.CLAMP);
                }

                pricePaint.setShader(grad);
                zhangdiePaint.setShader(zhangfuGrad);
                zhangfuPaint.setShader(zhangfuGrad);

                break;
            }

            case 661: { // 市盈率
                TextView shyinglvlableView = (AndroidLabel) findViewById(R.id.headline_shiying);
                TextView shyinglvValue = (AndroidLabel) findViewById(R.id.headline_shiying_value);

                // Null, "-0.00" or "--" hides both label and value; case 34304 writes the same two
                // views but always shows them.
                if (text == null || "-0.00".equals(text) || "--".equals(text)) {
                    shyinglvlableView.setVisibility(View.INVISIBLE);
                    shyinglvValue.setVisibility(View.INVISIBLE);
                } else {
                    shyinglvValue.setText(text);
                    shyinglvValue.setTextColor(color);
                    shyinglvlableView.setVisibility(View.VISIBLE);
                    shyinglvValue.setVisibility(View.VISIBLE);
                }

                break;
            }

            case 34304: { // 市盈率
                TextView shyinglvlableView = (AndroidLabel) findViewById(R.id.headline_shiying);
                TextView shyinglvValue = (AndroidLabel) findViewById(R.id.headline_shiying_value);
                shyinglvlableView.setVisibility(View.VISIBLE);
                shyinglvValue.setVisibility(View.VISIBLE);
                shyinglvValue.setText(text);
                shyinglvValue.setTextColor(color); // 设置文本颜色

                break;
            }


            case 34307: { // 总市值
                TextView shizhilableView = (TextView) findViewById(R.id.headline_shizhi);
                TextView shizhiValue = (TextView) findViewById(R.id.headline_shizhi_value);
                shizhiValue.setVisibility(View.VISIBLE);
                shizhilableView.setVisibility(View.VISIBLE);
                shizhiValue.setText(text);
                shizhiValue.setTextColor(color); // 设置文本颜色

                break;
            }

            case 92: { // 总市值
                TextView shizhilableView = (TextView) findViewById(R.id.headline_shizhi);
                TextView shizhiValue = (TextView) findViewById(R.id.headline_shizhi_value);

                // Like case 661, except that only null and "-0.00" hide the market value.
                if (text == null || "-0.00".equals(text)) {
                    shizhilableView.setVisibility(View.INVISIBLE);
                    shizhiValue.setVisibility(View.INVISIBLE);
                } else {
                    shizhiValue.setText(text);
                    shizhiValue.setTextColor(color);
                    shizhilableView.setVisibility(View.VISIBLE);
                    shizhiValue.setVisibility(View.VISIBLE);
                }

                break;
            }
            case 1110: { // 星级

                AndroidStarLine rankLable = (AndroidStarLine) findViewById(R.id.headline_star);

                // A rank that does not parse, including null, leaves the stars as they were.
                try {
                    int rank = Integer.parseInt(text);
                    rankLable.setStarCount(rank);
                } catch (Exception e) {
                }

                break;
            }
        }
    }

    private void updateArrow(String text) {
        // Empty text keeps the current arrow, while text that does not parse counts as 0 and
        // clears it.
        if (text == null || "".equals(text)) {
            return;
        }
        double value = 0;
        try {
            value = Double.parseDouble(text);
        } catch (Exception e) {
        }
        // The 0.00001 tolerance treats a value such as 0.000001 as zero, so no arrow is shown for
        // it.
        if (value > 0.00001) {
            arrowView.setImageResource(R.drawable.rise_arrow);
        } else if (value < -0.00001) {
            arrowView.setImageResource(R.drawable.fall_arrow);
        } else {
            arrowView.setImageDrawable(null);
        }
    }

    public int getClassType() {
        return 0;
    }

    public ComponentModel getEqModel() {
        return model;
    }

    public String getDescription() {
        return description;
    }

    public static ImageView getLogoView(AndroidStockBrief item) {
        return item.logoView;
    }

    public String getReqStr() {
        return "";
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View arg0) {
        // Builds an Envelope from the model's count, a fixed 1 and the model's Argument, and hands
        // it to the fallback manager; a GridTable must have been set before the first tap.
        Argument uri = model.getModel();
        Envelope req = new Envelope(model.getCount(), 1, uri);
        ServiceLocator.getNetworkService().getFallbackManager().dispatchMessage(req);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so the views and the ImageHandler are set up
        // here rather than in the constructors.
        logoView = (ImageView) findViewById(R.id.headline_logo);
        arrowView = (ImageView) findViewById(R.id.headline_arrow);
        nameLabel = (AndroidLabel) findViewById(R.id.headline_stockname);
        changeLabel = (AndroidLabel) findViewById(R.id.headline_zhangdie);
        starLine = (AndroidStarLine) findViewById(R.id.headline_star);

        briefHelper = new ImageHandler(this);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEqModel(ComponentModel model) {
        if (model == null) {
            return;
        }
        if (model instanceof GridTable) {
            this.model = (GridTable) model;
            String[][] values = this.model.getValues();
            int[][] colors = this.model.getFlags();
            int[] ids = this.model.getIds();
            int len = ids.length;
            // Null arrays or lengths that differ from ids skip the whole update; null rows are
            // skipped one by one, and only column 0 of each row is used.
            if (values != null && colors != null && values.length == len &&
                    colors.length == len) {
                for (int i = 0; i < len; ++i) {
                    if (values[i] == null) {
                        continue;
                    }
                    updateField(ids[i], values[i][0], colors[i][0]);
                }
            }
        }
    }

    public void updateModel(ComponentModel model) {
        if (model.isChanged()) {
            setEqModel(model);
        }
    }
}
