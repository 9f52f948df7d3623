/*
 * Registers a new NFC card entry whenever a tag is presented while this screen is in front.
 * onStart fetches the adapter and a PendingIntent that targets this activity. onResume turns on
 * foreground dispatch with that intent and onPause turns it off, so tags arrive through
 * onNewIntent only while the screen is visible. The tag's contents are not read; its presence
 * alone creates a record.
 */
package com.myapp.fzdt.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.myapp.fzdt.bean.NfcCard;
import com.myapp.fzdt.db.manager.DataManager;
import com.zsl.lightning.R;

import java.util.Random;

public class AddNfcActivity extends BaseActivity{


    private NfcAdapter nfcAdapter;

    private PendingIntent pendingIntent;

    @Override
    public void initData() {

        findView(R.id.tx_open_nfc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Devices without a dedicated NFC settings screen throw here, so the general
                    // settings screen is opened instead.
                    startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                }catch (Exception e){
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            }
        });
    }

    @Override
    public void initView() {
        titleView.setText("添加卡");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if(tag != null){
            //有数据
            NfcCard nfcCard = new NfcCard();
            // The name gets a random int suffix, which may be negative, for example a suffix of
            // -42.
            nfcCard.setName("我的NFC卡_"+new Random().nextInt());
            nfcCard.setTime(System.currentTimeMillis());
            DataManager.getInstance().getNfcCardDao().insert(nfcCard);

            Toast.makeText(this, "添加成功~", Toast.LENGTH_SHORT).show();

            finish();

        }else{
            Toast.makeText(this, "添加失败了~等会再试吧", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // getDefaultAdapter returns null on devices without NFC, so both dispatch calls are
        // skipped there.
        if(nfcAdapter!=null){
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(nfcAdapter != null){
            // Null filters and tech lists mean every discovered tag is routed to this activity.
            nfcAdapter.enableForegroundDispatch(this,pendingIntent,null,null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // the system fills the tag into this intent, so it has to stay mutable
            pendingIntent = PendingIntent.getActivity(this,0,new Intent(this, AddNfcActivity.class),PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(this,0,new Intent(this, AddNfcActivity.class),0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_nfc;
    }
}
