/*
 * Wraps the texts, image and download link that an invite share shows, in one nested ShareDTO read
 * through getters.
 */
package com.talnelor.upet.dto.response.me;

/**
 * What an invite share carries.
 */
public class UserInviteShareDTO {

    private ShareDTO share;

    public ShareDTO getShare() {
        return share;
    }

    /**
     * Same fields as GetUserDTO.ShareDTO, but a separate type.
     */
    public static class ShareDTO {

        private String title;
        private String description;
        private String img_url;
        private String download_url;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
