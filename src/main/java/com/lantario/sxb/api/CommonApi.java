/*
 * Builds OkGo POST requests and returns them as RxJava Observables whose bodies ZJJsonConvert
 * parses with a fastjson TypeReference, working on the io scheduler and delivering on the Android
 * main thread. getData adds the stored user's uid and token plus device=android. getScoreData2
 * instead signs a sorted map with a timestamp-based key. The upload methods add File parts.
 * valiResultCode and showErr turn a parsed result or a failure into a boolean and a toast.
 */
package com.lantario.sxb.api;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.lantario.sxb.MyApp;
import com.lantario.sxb.bean.vo.ResultListVo;
import com.lantario.sxb.bean.vo.ResultVo;
import com.lantario.sxb.bean.vo.TAppversionBean;
import com.lantario.sxb.bean.vo.TUserBean;
import com.lantario.sxb.utils.L;
import com.lantario.sxb.utils.SPUtils;
import com.lantario.sxb.utils.ScoreKeyUtils;
import com.lantario.sxb.utils.ZJJsonConvert;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CommonApi {

   /**
    * Replaced with a fresh builder on each getDataWithNoTimeLimited call; each request keeps the
    * client built at that moment, so later reassignment does not affect requests already built.
    */
   public static OkHttpClient.Builder builder;
    /**
     * 获取版本号
     */
    public static Observable<ResultVo<TAppversionBean>> getVersionCode( int versiontype){
        // Goes through getData, so this map also gains uid, token and device; it must be a mutable
        // map because getData writes into it.
        Map<String, Object> map = new HashMap<>();
        map.put("versiontype", versiontype);

        return getData( ApiConfig.app_version_code, map, new TypeReference<ResultVo<TAppversionBean>>() {});
    }
    /**
     * String, Integer, Double and Boolean values go to the matching typed params overload, so
     * numbers and flags are sent without the caller formatting them.
     */
    private static void setPars(PostRequest request, Map<String, Object> map) {
        for (Iterator<String> it = map.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            Object o = map.get(key);
            if (o instanceof String) {
                request.params(key, (String) o);
            } else if (o instanceof Integer) {
                request.params(key, (int) o);
            } else if (o instanceof Double) {
                request.params(key, (double) o);
            } else if (o instanceof Boolean) {
                request.params(key, (boolean) o);
            } else {
                request.params(key, (String) o);
            }
        }
    }
    /**
     * Writes uid, token and device into the caller's map, so an unmodifiable map fails, and a map
     * reused across calls keeps those entries.
     */
    public static <T> Observable<T> getData(String url, Map<String, Object> map, TypeReference<T> type) {
        PostRequest request = OkGo.post(url);
        // The empty-string default covers both "never logged in" and the cleared value that
        // valiResultCode writes on code 2.
        String json=SPUtils.get(MyApp.sInstance, ApiConfig.SPUSERMODEl,"").toString();
        if(!json.equals("")){
            TUserBean modelvo = JSON.parseObject(json, TUserBean.class);
            if(modelvo!=null){
                map.put("uid",modelvo.getUserid());
                map.put("token",modelvo.getToken());
            }
        }

        map.put("device","android");
        L.e("url："+url);
        //日志中不输出token
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        L.e("请求参数："+JSON.toJSONString(logMap));
       // Runs after every put above, so the added uid, token and device are sent too.
       setPars(request,map);
        Observable<T> data = ((Observable<T>) request
                .converter(new ZJJsonConvert<T>(type))
                .adapt(new ObservableBody<T>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return data;
    }

    public static <T> Observable<T> getDataWithNoTimeLimited(String url, Map<String, Object> map, TypeReference<T> type) {
        // Every request from this method carries the same tag, so cancelling by that tag through
        // OkGo stops all of them at once.
        PostRequest request = OkGo.post(url).tag(ApiConfig.questionapi_studentPaper);
        builder = new OkHttpClient.Builder();
        // 500 seconds for read, write and connect apply only to this request's own client. Unlike
        // getData, no uid or token is added here.
        builder.readTimeout(500L, TimeUnit.SECONDS);
        builder.writeTimeout(500L, TimeUnit.SECONDS);
        builder.connectTimeout(500L, TimeUnit.SECONDS);
        //得到okHttpClient对象
        OkHttpClient mOkHttpClient =builder.build();
        request.client(mOkHttpClient);

        setPars(request,map);

        Observable<T> data = ((Observable<T>) request
                .converter(new ZJJsonConvert<T>(type))
                .adapt(new ObservableBody()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return data;
    }




    //不登录情况下的请求
    public static <T> Observable<T> getScoreData2(String url, SortedMap<String, Object> map, TypeReference<T> type) {
        PostRequest request = OkGo.post(url);
        // Sends device "pad" rather than getData's "android", and no stored user fields.
        map.put("device","pad");
        // Milliseconds divided by 100000 count 100-second steps, e.g. 1,234,567 ms gives 12, so
        // requests within the same step share a timestamp.
        String time = (int) (new Date().getTime() / 100000) + "";;
        map.put("timestamp",time+"");
        // Computed after device and timestamp are added so both are covered; the key goes onto the
        // request, not into the map, so it is not part of its own input. The SortedMap fixes the
        // key order.
        String s = ScoreKeyUtils.createKey(map);
        request.params("key",s);


        Iterator<String> iter = map.keySet().iterator();
        String key;
        Object value;
        while (iter.hasNext()) {
            key = iter.next();
            value = map.get(key);

            if (value instanceof String) {
                request.params(key, (String) value);
            } else if (value instanceof Integer) {
                request.params(key, (int) value);
            } else if (value instanceof Double) {
                request.params(key, (double) value);
            } else if (value instanceof Boolean) {
                request.params(key, (boolean) value);
            } else {
                request.params(key, (String) value);
            }
        }

        Observable<T> data = ((Observable<T>) request
                .converter(new ZJJsonConvert<T>(type))
                .adapt(new ObservableBody()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return data;
    }

    /**
     * Code 0 is success. Code 2 clears the stored user, so later getData calls send no uid or
     * token. Any other code shows the server's message.
     */
    public static Boolean valiResultCode(Context context, ResultVo resultVo){
        if(resultVo.getCode()==0){
            return true;
        }else if(resultVo.getCode()==2){
            Toasty.error(context,"登录超时或已在其他设备登录,请重新登录",Toast.LENGTH_LONG).show();
            SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl,"");
            return false;
        }else{
            Toasty.warning(context,resultVo.getMsg(),Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    /**
     * Same checks for list results; keep both overloads in step.
     */
    public static Boolean valiResultCode(Context context, ResultListVo resultVo){
        if(resultVo.getCode()==0){
            return true;
        }else if(resultVo.getCode()==2){
            Toasty.error(context,"登录超时或已在其他设备登录,请重新登录",Toast.LENGTH_LONG).show();
            SPUtils.put(MyApp.sInstance, ApiConfig.SPUSERMODEl,"");
            return false;
        }else{
            Toasty.warning(context,resultVo.getMsg(),Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Connection and unknown-host failures share one message; timeouts get their own; anything
     * else shows the exception's message.
     */
    public static void showErr(Context context, Throwable throwable){
        if (throwable instanceof java.net.ConnectException) {
            //无网络连接异常
            Toasty.error(context,"无法连接服务器，请确认网络是否可用！").show();
        } else if (throwable instanceof java.net.UnknownHostException) {
            //无网络连接异常
            Toasty.error(context,"无法连接服务器，请确认网络是否可用！").show();
        } else if (throwable instanceof java.net.SocketTimeoutException) {
            Toasty.error(context,"连接超时，请稍后重试！").show();
        } else {
            Toasty.error(context,throwable.getMessage()).show();
        }
    }

    /**
     * Adds no uid or token; the file goes under the part name "file".
     */
    public static  <T> Observable<T>  uploadData(String url, Map<String, Object> map, File file, TypeReference<T> type){
        PostRequest postRequest = OkGo.post(url);
        setPars(postRequest,map);
        postRequest.params("file",file);;
        Observable<T> data = ((Observable<T>) postRequest
                .converter(new ZJJsonConvert<T>(type))
                .adapt(new ObservableBody()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return data;

    }
   // 不带进度
  public static  <T> Observable<T>  uploadFiles(String url, Map<String, Object> map, List<String> paths, TypeReference<T> type){
      // Takes the map before the paths, the reverse of uploadExamFiles.
      PostRequest postRequest = OkGo.post(url);
      setPars(postRequest,map);
      // Each path is added under the same name "files", giving one part per path; an empty list
      // sends no files.
      for(int i=0 ; i < paths.size() ; i++){
          postRequest.params("files",new File(paths.get(i)));
      }
      postRequest.params("fileSource","zujuan");;
      Observable<T> data = ((Observable<T>) postRequest
              .converter(new ZJJsonConvert<T>(type))
              .adapt(new ObservableBody()))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
      return data;

  }
    // 不带进度
    public static  <T> Observable<T>  uploadExamFiles(String url, List<String> paths, Map<String, Object> map, TypeReference<T> type){
        // Same as uploadFiles except that fileSource is "exam" and the paths come before the map.
        PostRequest postRequest = OkGo.post(url);
        setPars(postRequest,map);
        postRequest.params("fileSource","exam");;
        for(int i=0 ; i < paths.size() ; i++){
            postRequest.params("files",new File(paths.get(i)));
        }
        Observable<T> data = ((Observable<T>) postRequest
                .converter(new ZJJsonConvert<T>(type))
                .adapt(new ObservableBody()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return data;

    }
}
