/*
 * Holds a parsed image or media message as plain mutable beans: a top-level object with an empty
 * extra block, a list of media entries, and a parameter block with a response media type. Each
 * media entry carries a data string and a profile that names its data type. Nothing is validated
 * or derived here; every field starts null and is filled only through the setters.
 */
package com.lib.sdk.bean.image;

import java.util.List;

public class ImageInfo {

    private ExtraBean extra;
    /**
     * The accessor names keep the underscores, so bean-property mapping reads and writes the same
     * snake_case keys as these fields.
     */
    private List<MediaInfoListBean> media_info_list;
    private ParameterBean parameter;

    public ExtraBean getExtra() {
        return extra;
    }

    public List<MediaInfoListBean> getMedia_info_list() {
        return media_info_list;
    }

    public ParameterBean getParameter() {
        return parameter;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public void setMedia_info_list(List<MediaInfoListBean> media_info_list) {
        this.media_info_list = media_info_list;
    }

    public void setParameter(ParameterBean parameter) {
        this.parameter = parameter;
    }

    /**
     * This block has no fields, so any content under its key is dropped when mapped into it.
     */
    public static class ExtraBean {
    }

    public static class MediaInfoListBean {

        private String media_data;
        private MediaProfilesBean media_profiles;

        public String getMedia_data() {
            return media_data;
        }

        public MediaProfilesBean getMedia_profiles() {
            return media_profiles;
        }

        public void setMedia_data(String media_data) {
            this.media_data = media_data;
        }

        public void setMedia_profiles(MediaProfilesBean media_profiles) {
            this.media_profiles = media_profiles;
        }

        public static class MediaProfilesBean {

            private String media_data_type;

            public String getMedia_data_type() {
                return media_data_type;
            }

            public void setMedia_data_type(String media_data_type) {
                this.media_data_type = media_data_type;
            }
        }
    }

    public static class ParameterBean {

        private String rsp_media_type;

        public String getRsp_media_type() {
            return rsp_media_type;
        }

        public void setRsp_media_type(String rsp_media_type) {
            this.rsp_media_type = rsp_media_type;
        }
    }
}
