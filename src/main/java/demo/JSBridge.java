/*
 * Static methods that the game's JavaScript calls to reach Android. Most of them post a Runnable
 * to a Handler on the main thread, so splash-dialog updates, toasts and ad calls run on the UI
 * thread whatever thread the call comes from. The splash methods act on
 * MainActivity.mSplashDialog, and the toast and vibration methods use mMainActivity, so
 * MainActivity.onCreate must set both before JavaScript calls them. Results go back to JavaScript
 * through ExportJavaFunction.CallBackToJS, keyed by this class and a method name. getGGType,
 * give_reward and reward_fail send results this way.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.norralor.game.api.Norralor;
import com.norralor.game.api.util.ReflectUtils;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {

    /**
     * Bound to the main Looper, so every Runnable posted here runs on the UI thread, where views
     * such as the splash dialog and toasts must be touched. Even a call made from the main thread
     * is deferred until the current message finishes.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Set by MainActivity.onCreate and null until then, so androidToast and DeviceShake need that
     * to have run first.
     */
    public static Activity mMainActivity = null;
    static long ssstatime;
    
    public static void doOrder()
    {
    	
    }
    
    public static void hideSplash(){
    	// Posting keeps the dialog work on the UI thread. mSplashDialog must already exist, which
    	// MainActivity.onCreate ensures before it starts the engine.
    	m_Handler.post(new Runnable(){
			@Override
			public void run() {
				MainActivity.mSplashDialog.dismissSplash();
			}
    	});
    }

    public static void setTips(final JSONArray tips){
    	m_Handler.post(new Runnable(){
			@Override
			public void run() {
				try {
					// Copies the JSON array into a String array of the same length. If any
					// getString throws, the catch skips setTips, so the tips are replaced all at
					// once or not at all.
					String[] _tips = new String[tips.length()];
					for(int i =0;i<tips.length();i++){
						_tips[i] = tips.getString(i);
					}
					MainActivity.mSplashDialog.setTips(_tips);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
    	});
    }

    public static void setFontColor(final String fontColor){
    	m_Handler.post(new Runnable(){
			@Override
			public void run() {
				// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
				// IllegalArgumentException otherwise. That throw happens later inside the posted
				// Runnable on the UI thread, not in the caller.
				MainActivity.mSplashDialog.setFontColor(Color.parseColor(fontColor));
			}
    	});
    }
    
    public static void bgColor(final String bgColor){
    	m_Handler.post(new Runnable(){
			@Override
			public void run() {
				MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(bgColor));
			}
    	});
    }

    public static void loading(final double percent){
    	m_Handler.post(new Runnable(){
			@Override
			public void run() {
				// The cast truncates toward zero, so 99.9 shows as 99 and only a value of at least
				// 100.0 reaches 100.
				MainActivity.mSplashDialog.setPercent((int)percent);
			}
    	});
    }
    
    public static void showTextInfo(final boolean show){
    	m_Handler.post(new Runnable(){
			@Override
			public void run() {
				MainActivity.mSplashDialog.showTextInfo(show);
			}
    	});
    }

    public static void yszc()
    {
    	
    }
    
    public static void androidToast(final String str) {
        m_Handler.post(new Runnable(){
			@Override
			public void run() {
				// Uses the stored activity as the context, so mMainActivity must be set.
				// LENGTH_LONG keeps the message up for the system's long duration.
				Toast.makeText(mMainActivity, str, Toast.LENGTH_LONG).show();
			}
    	});
    }
    
    public static int getLanguageType() {
        // A constant that ignores the device locale.
        return 1;
    }


    public static int hasMore(){
        return 1;
    }
    
    public static void moreGame() {
       
    }

    public static void DeviceShake(){

        // Vibrates from a new background thread instead of through m_Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //震动模式：数组为交替的等待/震动时长，单位毫秒；-1表示不重复

                Vibrator vibrator = (Vibrator) mMainActivity.getSystemService(Context.VIBRATOR_SERVICE);
                // With the pattern {0,30} the vibration starts at once, lasts 30 ms and plays a
                // single time.
                vibrator.vibrate(new long[]{0,30},-1);
            }
        }).start();

    }
    
    //======支付===========
    public static void payForBuy(double tag, double money, String itemName) {
        System.out.println(tag);
        System.out.println(money);
        System.out.println(itemName);

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public static void showInsertIdIndex(double idx) {
        System.out.println("shilitishi:");
        
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            	
               
            }
        });
    }
    public static void shilitishi(double flag, String jsmsg) {
        System.out.println("shilitishi:");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            	
               
            }
        });
    }



    public static void getGGType() {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {

                // Builds {"gType":1} for JavaScript. The callback is sent after the try block, so
                // it still fires if the put fails, carrying an empty object.
                JSONObject mJSONObj = new JSONObject();
                int num = 1;

                try {
                    mJSONObj.put("gType", num);//写入类型
                    System.out.print("gType:  "+num);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The second argument is the JavaScript-side name the result is delivered under,
                // so it must match the name the script uses.
                ExportJavaFunction.CallBackToJS(JSBridge.class, "getGGType", mJSONObj.toString());// 回调JS 函数

                // ShowToast only writes a debug log line and does not show a toast.
                ShowToast("GGType = "+num, Toast.LENGTH_LONG);// Log 显示

                System.out.println("拉亚 获得广告参数："+num);

            }
        });

    }

 // 显示 Banner
    public static void onShowBannerAD() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            	
                
                ShowToast(" 显示 Banner 广告", Toast.LENGTH_LONG);
                
            }
        });
    }


 
    
    // 显示 插屏
    public static void onShowInsertAD() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            	// Called directly here, while onShowVideoAD reaches its method through reflection.
            	Norralor.showNative();
                ShowToast(" 显示 插屏 广告", Toast.LENGTH_LONG);
            }
        });
    }

    // 显示 视频  
    public static void onShowVideoAD() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            	// This log line is written before the reward call starts.
            	ShowToast(" 显示 视频 广告", Toast.LENGTH_LONG);
            	// Norralor.showReward is looked up by name through reflection, so this string must
            	// follow any rename of that class or method.
            	ReflectUtils.InvokeStaticVoidMethod("com.norralor.game.api.Norralor", "showReward", new Class[0], new Object[0]);
            }
        });
    }

    public static void hideBanner() {
        
        System.out.println("hideBanner:");
      
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            	
            		
            	
            	
            }
        });
        
    }
    
    public static void hideNativeCping() {
        
        System.out.println("hideNativeCping:");
        
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        
    }

    
    public static void nativeCping(double x,double y,double w) {
        
        System.out.println("nativeCping:"+x+","+y);
        
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            	
            }
        });
        
    }
    
    /**
     * Runs on the caller's thread, not through m_Handler. It sends three callbacks to
     * onShowVideoAD in a fixed order, with codes 203, 202 and 200. reward_fail sends the first two
     * but not 200, so the final code is the only difference.
     */
    public static void give_reward() {
        // 激励视频播放成功回调 android 调用
        JSONObject mJSONObj0 = new JSONObject();
        try {
            // The codes are put as strings, for example {"code":"203"}, so JavaScript receives a
            // string value and not a number.
            mJSONObj0.put("code", "203");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExportJavaFunction.CallBackToJS(JSBridge.class, "onShowVideoAD", mJSONObj0.toString());

        JSONObject mJSONObj1 = new JSONObject();
        try {
            mJSONObj1.put("code", "202");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExportJavaFunction.CallBackToJS(JSBridge.class, "onShowVideoAD", mJSONObj1.toString());

        JSONObject mJSONObj2 = new JSONObject();
        try {
            mJSONObj2.put("code", "200");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExportJavaFunction.CallBackToJS(JSBridge.class, "onShowVideoAD", mJSONObj2.toString());
    }

    /**
     * Sends 203 and then 202 to onShowVideoAD on the caller's thread, stopping before the 200 that
     * give_reward adds.
     */
    public static void reward_fail() {


        // 激励视频播放失败回调 android 调用
        JSONObject mJSONObj0 = new JSONObject();
        try {
            mJSONObj0.put("code", "203");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExportJavaFunction.CallBackToJS(JSBridge.class, "onShowVideoAD", mJSONObj0.toString());

        JSONObject mJSONObj1 = new JSONObject();
        try {
            mJSONObj1.put("code", "202");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExportJavaFunction.CallBackToJS(JSBridge.class, "onShowVideoAD", mJSONObj1.toString());

    }

    // Log 显示
    public static void ShowToast(String msg, int showtime){
        // Shows no toast. It writes msg at debug level under the tag xyz and ignores showtime.
        Log.d("xyz", msg);
    }
    

}
