/*
 * Answers requests for native values by looking each requested key up in a shared static table of
 * loaders and collecting the answers into one result map. The static block fills the table for
 * host, client version, platform, env and user binding, and registLoader adds or replaces entries
 * for other keys at runtime.
 */
package com.quaberio.neckpets.provider;

import com.google.gson.Gson;
import com.quaberio.neckpets.util.Config;

import java.util.HashMap;
import java.util.Map;

public class DataLoaderServiceProvider extends BaseServiceProvider{

    /**
     * Shared by all instances; a key registered twice keeps the last loader.
     */
    public static Map<String,NativeDataLoader> nativeLoader = new HashMap<String,NativeDataLoader>();

    public static final Gson gson = new Gson();


    public static final String USER_BINDING = "userBinding";
    public static final String USER_INFO = "userInfo";
    public static final String USER_ITEMS = "userItems";
    public static final String LOVER_INFO = "loverInfo";
    public static final String LOVER_ITEMS = "loverItems";
    public static final String IMAGE_PATH = "imageCachePath";

    public static final String USER_TOKEN = "userToken";
    public static final String LOVER_SCORE_MODEL = "loverScoreModel";
    public static final String USER_SCORE_MODEL = "userScoreModel";
    public static final String USER_AQB = "userScoreAqb";
    public static final String MUSIC_SWITCHER = "musicSwitcher";
    public static final String POST_TAGS = "postTags";
    public static final String LEFT_FIGHT_COUNT = "leftFightCount";
    public static final String clientVersion = "clientVersion";
    public static final String platform = "platform";
    public static final String HOST = "host";
    public static final String ENV = "env";

    static{
        // userBinding always resolves to null and is not part of the default key set used by
        // doProvider.
        nativeLoader.put(USER_BINDING, new NativeDataLoader(){
            @Override
            public Object loadData(String... params) {
                return null;
            }
        });

        nativeLoader.put(HOST, new NativeDataLoader(){

            @Override
            public Object loadData(String... params) {
                return Config.serverIp;
            }
        });

        nativeLoader.put(clientVersion, new NativeDataLoader(){
            @Override
            public Object loadData(String... params) {
                return Config.clientVersion;
            }
        });

        nativeLoader.put(platform, new NativeDataLoader(){
            @Override
            public Object loadData(String... params) {
                return "Android";
            }
        });

        nativeLoader.put(ENV, new NativeDataLoader(){
            @Override
            public Object loadData(String... params) {
                return "android";
            }
        });
    }

    @Override
    public PrividerResult doProvider(String params) {
        Map<String,String> paramsMap = toMap(params);
        Map<String, Object> resultObj = new HashMap<String, Object>();
        // An empty, null or unparseable request falls back to these nine keys; of them only host,
        // env, clientVersion and platform have loaders here, so the other five come back null
        // unless registLoader has added them.
        if(paramsMap == null || paramsMap.size() == 0){
            paramsMap = new HashMap<String, String>();
            paramsMap.put(HOST, HOST);
            paramsMap.put(ENV, ENV);
            paramsMap.put(USER_TOKEN, USER_TOKEN);
            paramsMap.put(MUSIC_SWITCHER, MUSIC_SWITCHER);
            paramsMap.put(POST_TAGS, POST_TAGS);
            paramsMap.put(LEFT_FIGHT_COUNT, LEFT_FIGHT_COUNT);
            paramsMap.put(USER_AQB, USER_AQB);
            paramsMap.put(clientVersion, clientVersion);
            paramsMap.put(platform, platform);

        }
        // Each loader gets the request's value for its key as its one argument;
        // {"host":"x","foo":"y"} yields host mapped to Config.serverIp and foo mapped to null,
        // since foo has no loader.
        for(String key:paramsMap.keySet()){
            NativeDataLoader loader = nativeLoader.get(key);
            if(loader == null){
                resultObj.put(key, null);
            }else{
                resultObj.put(key, loader.loadData(paramsMap.get(key)));
            }

        }
        return new PrividerResult(resultObj);
    }

    /**
     * Adds or replaces the loader for method; later doProvider calls on any instance use it.
     */
    public static void registLoader(String method,NativeDataLoader loader){
        nativeLoader.put(method, loader);
    }
}
