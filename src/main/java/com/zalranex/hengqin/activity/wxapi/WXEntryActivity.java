/*
 * Receives results that the WeChat app sends back, shows a short toast and closes. Both onCreate
 * and onNewIntent pass the delivered intent to the API, which calls back onResp. On success the
 * authorization code is kept in the static field code, where other code can read it after this
 * activity has finished.
 */
package com.zalranex.hengqin.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	  private IWXAPI mWxApi; 
	  public static String code=null;
	  
	    @Override  
	    protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	  	  
	        mWxApi = WXAPIFactory.createWXAPI(getBaseContext(), "_id", false); 
	        mWxApi.registerApp("_id"); 
	        
	        mWxApi.handleIntent(getIntent(), this);  
	    }  
	  	  
	    @Override  
	    protected void onNewIntent(Intent intent) {  
	        super.onNewIntent(intent);  
	        // Replacing the stored intent keeps getIntent() in step with the result just
	        // delivered.
	        setIntent(intent);  
	        mWxApi.handleIntent(intent, this);
	    }  
	  
	    @Override  
	    public void onReq(BaseReq arg0) {  
	    }  
	    
	    @Override  
	    public void onResp(BaseResp resp) {  
	        String result = "";  
	  
	        switch (resp.errCode) {  
	        case BaseResp.ErrCode.ERR_OK:  
	        	try {
	        	 // A success that is not a SendAuth.Resp fails the cast silently, leaving code at
	        	 // its previous value.
	        	 code=((SendAuth.Resp) resp).code;
	        	}catch (Exception e) {
			}
	            result = "成功";  
	            break;  
	        case BaseResp.ErrCode.ERR_USER_CANCEL:  
	            result = "取消";  
	            break;  
	        case BaseResp.ErrCode.ERR_AUTH_DENIED:  
	            result = "授权被拒绝";  
	            break;  
	        default:  
	            result = "返回";  
	            break;  
	        }  
	  
	        Toast.makeText(getApplicationContext(), result + "", Toast.LENGTH_SHORT).show();  
	        // The activity closes after every response, whatever its error code.
	        finish();	  
	    }  
}
