package com.talnelor.upet.common;

import com.talnelor.upet.MyApplication;
import com.talnelor.upet.dto.SharesDTO;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.dto.response.home.AdoptsFilterDTO;
import com.talnelor.upet.dto.response.home.BreedsFilterDTO;
import com.talnelor.upet.utils.DataCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state. The sign-in token and user id live in DataCacheUtils (saved there after login);
 * the app config and the filter options live in memory for the running process.
 */
public class Global {

    /**
     * The voice-match log id, set once the server has deleted the match.
     */
    public static String log_id = "";

    private static AppConfigDTO appConfig;
    private static AdoptsFilterDTO adoptsFilterDTO;
    private static BreedsFilterDTO breedsFilterDTO;

    /**
     * The access token saved at sign-in, "" when signed out.
     */
    public static String getToken() {
        return DataCacheUtils.getString(MyApplication.getContext(), "token");
    }

    /**
     * The Authorization header value the interfaces send: "Bearer &lt;token&gt;".
     */
    public static String getAuth() {
        return "Bearer " + getToken();
    }

    public static boolean isLogin() {
        return !getToken().isEmpty();
    }

    public static String getUserId() {
        return DataCacheUtils.getString(MyApplication.getContext(), "id");
    }

    public static AppConfigDTO getAppConfig() {
        return appConfig;
    }

    public static void setAppConfig(AppConfigDTO appConfig) {
        Global.appConfig = appConfig;
    }

    /**
     * The share targets of the app config's share_platform, or null before the config is loaded.
     */
    public static List<SharesDTO> getSharesDTO() {
        if (appConfig == null || appConfig.getShare_platform() == null) {
            return null;
        }
        List<SharesDTO> list = new ArrayList<>();
        for (AppConfigDTO.SharePlatformDTO platform : appConfig.getShare_platform()) {
            SharesDTO dto = new SharesDTO();
            dto.setId(platform.getId());
            dto.setName(platform.getName());
            dto.setIcon(platform.getIcon());
            list.add(dto);
        }
        return list;
    }

    public static AdoptsFilterDTO getAdoptsFilterDTO() {
        return adoptsFilterDTO;
    }

    public static void setAdoptsFilterDTO(AdoptsFilterDTO adoptsFilterDTO) {
        Global.adoptsFilterDTO = adoptsFilterDTO;
    }

    public static BreedsFilterDTO getBreedsFilterDTO() {
        return breedsFilterDTO;
    }

    public static void setBreedsFilterDTO(BreedsFilterDTO breedsFilterDTO) {
        Global.breedsFilterDTO = breedsFilterDTO;
    }
}
