/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface: every method is a POST
 * whose relative path is resolved against the client's base URL and whose Auth header carries the
 * given key. Most methods also send userId and accessToken to identify the session. Form methods
 * encode their arguments as url-encoded fields, multipart methods send each RequestBody or
 * MultipartBody.Part as its own part, and CreateUserGeneralInfo sends a body the caller built.
 * Each method returns a Call that does nothing until it is executed or enqueued.
 */
package apputil;

import galneno.otherpojo.DadaSplashModel;
import galneno.otherpojo.DadaUserLoginModel;
import galneno.otherpojo.DataCommentReturnModel;
import galneno.otherpojo.DataFollowers;
import galneno.otherpojo.DataFollowing;
import galneno.otherpojo.DataForAddPost;
import galneno.otherpojo.DataLiked;
import galneno.otherpojo.PostCommentedUsersModel;
import galneno.otherpojo.SaveHashModel;
import galneno.otherpojo.SimpleMsgModel;
import galneno.pojolocals.DadaDashboardFeedMix;
import galneno.pojolocals.DadaPostdetails;
import galneno.pojolocals.DataMusicList;
import galneno.pojolocals.DataMyNotificationTransaction;
import galneno.pojolocals.DataTrendingTagList;
import galneno.pojolocals.DataUnFollowerList;
import galneno.pojoreport.SpamReasonModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AppApis {
    /**
     * Paths carry no leading slash, so Retrofit appends them to the base URL's path; a leading
     * slash would replace that path and drop its snaku/ segment.
     */
    @FormUrlEncoded
    @POST("home/initializationapplication")
    Call<DadaSplashModel> SplashAPI(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken
    );

    /**
     * Takes a fully built RequestBody, so the caller chooses the content type and every field
     * name; no userId or accessToken is added here.
     */
    @POST("profile/addeditprofile")
    Call<DadaUserLoginModel> CreateUserGeneralInfo(
            @Header("Auth") String api_key,
            @Body RequestBody requestBody
    );

    /**
     * A null String argument, such as image or refercode, is left out of the form rather than sent
     * as text.
     */
    @FormUrlEncoded
    @POST("login/registeruserbyemail")
    Call<DadaUserLoginModel> PostUserEmailSignupInfo(
            @Header("Auth") String api_key,
            @Field("name") String name,
            @Field("email") String email,
            @Field("password") String password,
            @Field("mobile") String mobile,
            @Field("image") String image,
            @Field("refercode") String reference_code,
            @Field("device_id") String Device_id
    );


    /**
     * Login sends mobileOrEmail and password together with a caller-chosen type string, and needs
     * no prior accessToken.
     */
    @FormUrlEncoded
    @POST("login/login")
    Call<DadaUserLoginModel> CheckEmailAPI(
            @Header("Auth") String api_key,
            @Field("mobileOrEmail") String mobileOrEmail,
            @Field("password") String userpassword,
            @Field("type") String type
    );

    /**
     * The int user_action is form-encoded as decimal text alongside the target other_user_id.
     */
    @FormUrlEncoded
    @POST("profile/followunfollowuser/")
    Call<SimpleMsgModel> FollowUnFollowUser(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("other_user_id") String other_user_id,
            @Field("user_action") int user_action
    );

    /**
     * The follower list is paged by an integer pagecode, and other_user_id names whose list is
     * fetched.
     */
    @FormUrlEncoded
    @POST("profile/getuserfollowerlist/")
    Call<DataFollowers> GetAsyFollower(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("other_user_id") String other_user_id,
            @Field("pagecode") int pageCode
    );

    /**
     * Same fields as GetAsyFollower; only the path and the result type differ.
     */
    @FormUrlEncoded
    @POST("profile/getmyfollowingusers/")
    Call<DataFollowing> GetAsyFollowing(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("other_user_id") String other_user_id,
            @Field("pagecode") int pageCode
    );

    /**
     * Pages by time instead of page number: lastUnixTime is a long cursor, while post_id and
     * post_user_id identify the post.
     */
    @FormUrlEncoded
    @POST("post/postlikeusers/")
    Call<DataLiked> GetPostAsyLikedtList(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("post_id") int post_id,
            @Field("lastUnixTime") long lastUnixTime,
            @Field("post_user_id") String post_user_id
    );

    /**
     * Uses the same post_id, lastUnixTime and post_user_id fields as the liked-users request,
     * against the comment-users path.
     */
    @FormUrlEncoded
    @POST("post/postcommentusers/")
    Call<PostCommentedUsersModel> GetModulePostAsyCommentList(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("post_id") int post_id,
            @Field("lastUnixTime") long lastUnixTime,
            @Field("post_user_id") String post_user_id
    );

    /**
     * Takes only the Auth key and the session fields, with no post-specific input.
     */
    @FormUrlEncoded
    @POST("post/getdataforaddpost/")
    Call<DataForAddPost> GetDataForAddPost(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken
    );

    /**
     * The returned list depends only on the session and the spam_type text the caller passes.
     */
    @FormUrlEncoded
    @POST("post/getspamreason/")
    Call<SpamReasonModel> GetSpamReasonList(
            @Header("Auth") String api_key,

            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("spam_type") String spam_type
    );

    /**
     * Carries both paging styles, a long lastUnixTime and an int page_code, plus cat_id,
     * other_user_id, keyword and music_id. Every primitive is always sent, so callers must pass
     * some value even when unused, while null String fields are dropped.
     */
    @FormUrlEncoded
    @POST("post/getalldashboarddata/")
    Call<DadaDashboardFeedMix> getdashBoardTextFeedData(
                                                        @Header("Auth") String api_key,
                                                        @Field("userId") String userId,
                                                        @Field("accessToken") String accessToken,
                                                        @Field("lastUnixTime") long lastUnixTime,
                                                        @Field("random") long random,
                                                        @Field("fcm_token") String fcm_token,
                                                        @Field("cat_id") int cat_id,
                                                        @Field("other_user_id") String other_user_id,
                                                        @Field("page_code") int page_code,
                                                        @Field("keyword") String keyword,
                                                        @Field("music_id") int music_id
    );

    /**
     * Fetches one post by its int post_id, the same id type that the like, view and favourite
     * requests take.
     */
    @FormUrlEncoded
    @POST("post/getpostdetails/")
    Call<DadaPostdetails> getPostDetailsData(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("post_id") int post_id
    );

    /**
     * The int page_count is sent under the form name lastUnixTime; the Java parameter name never
     * reaches the request.
     */
    @FormUrlEncoded
    @POST("post/getnotifications/")
    Call<DataMyNotificationTransaction> getUserNotification(
            @Header("Auth") String api_key,

            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("lastUnixTime") int page_count,
            @Field("type") String type);

    /**
     * Returns the raw ResponseBody without conversion, so the caller must read or close it to
     * release the connection; liked is sent as decimal text.
     */
    @FormUrlEncoded
    @POST("post/postlike/")
    Call<ResponseBody> SendLikeUnlikeForPost(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("post_user_id") String other_user_id,
            @Field("post_id") int post_id,
            @Field("liked") int liked
    );

    /**
     * The caller wraps each text field in a RequestBody. The three MultipartBody.Part arguments
     * carry their own part headers, and a null part is skipped, so fewer than three media files
     * can be sent.
     */
    @Multipart
    @POST("post/addpost/")
    Call<SaveHashModel> SendUserAddedPost(
                                          @Header("Auth") String api_key,
                                          @Part("userId") RequestBody userId,
                                          @Part("accessToken") RequestBody accessToken,
                                          @Part("text") RequestBody text,
                                          @Part("music_id") RequestBody music_id,
                                          @Part("is_only_me") RequestBody privacy_action,
                                          @Part("original_post_id") RequestBody original_post_id,
                                          @Part MultipartBody.Part mediaPart1,
                                          @Part MultipartBody.Part mediaPart2,
                                          @Part MultipartBody.Part mediaPart3,
                                          @Part("hash_array") RequestBody hash_array
    );

    /**
     * Keyword search paged by pagecode, using the same four non-header fields as the suggestion
     * request below.
     */
    @FormUrlEncoded
    @POST("profile/getsearchhashtags/")
    Call<DataTrendingTagList> getAsyTrendingSearchList(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("keyword") String keyword,
            @Field("pagecode") int pageCode
    );

    /**
     * Shares its fields with the hashtag search; a null keyword is omitted from the form.
     */
    @FormUrlEncoded
    @POST("profile/getfollowsuggestions/")
    Call<DataUnFollowerList> getAsyUnfollowerList(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("keyword") String keyword,
            @Field("pagecode") int pageCode
    );

    /**
     * Lists music for one category_id, paged by pagecode, with both ints sent as decimal text.
     */
    @FormUrlEncoded
    @POST("module/getmusicdata/")
    Call<DataMusicList> getMusicList(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("category_id") int category_id,
            @Field("pagecode") int pagecode
    );


    /**
     * Sends the owner id under post_user_id alongside post_id, although the Java parameter is
     * named other_user_id.
     */
    @FormUrlEncoded
    @POST("post/postfavourite/")
    Call<SimpleMsgModel> RegisterFavourite(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("post_user_id") String other_user_id,
            @Field("post_id") int post_id
    );

    /**
     * Same four form fields as RegisterFavourite; only the path differs.
     */
    @FormUrlEncoded
    @POST("post/postshare/")
    Call<SimpleMsgModel> RegisterShareViewPointsView(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("post_user_id") String other_user_id,
            @Field("post_id") int post_id
    );

    /**
     * Unlike the favourite and share requests, this sends only post_id and no post_user_id.
     */
    @FormUrlEncoded
    @POST("post/postview/")
    Call<SimpleMsgModel> RegisterPostView(
            @Header("Auth") String api_key,
            @Field("userId") String userId,
            @Field("accessToken") String accessToken,
            @Field("post_id") int post_id
    );

    /**
     * Every field, including ids and the commented value, travels as its own multipart
     * RequestBody, so the caller must convert numbers to RequestBody text first.
     */
    @Multipart
    @POST("post/postcomment/")
    Call<DataCommentReturnModel> SendCommentForPost(
                                                    @Header("Auth") String api_key,
                                                    @Part("userId") RequestBody userId,
                                                    @Part("accessToken") RequestBody accessToken,
                                                    @Part("post_user_id") RequestBody postUserId,
                                                    @Part("post_id") RequestBody post_id,
                                                    @Part("commented") RequestBody commentClikAction,
                                                    @Part("post_comment_id") RequestBody post_comment_id,
                                                    @Part("text") RequestBody commentText
    );

    /**
     * Sends no status value, only post_id and the session fields.
     */
    @FormUrlEncoded
    @POST("post/setpoststatus/")
    Call<SimpleMsgModel> ChageStateOfPost(
                                          @Header("Auth") String api_key,
                                          @Field("userId") String userId,
                                          @Field("accessToken") String accessToken,
                                          @Field("post_id") int post_id
    );

    /**
     * The post id goes out under the form name data_id, not post_id, unlike most other post
     * requests.
     */
    @FormUrlEncoded
    @POST("post/deletepost/")
    Call<SimpleMsgModel> DeletePost(
                                    @Header("Auth") String api_key,
                                    @Field("userId") String userId,
                                    @Field("accessToken") String accessToken,
                                    @Field("data_id") int post_id
    );

    /**
     * Multipart so that one image part can travel with the feedback text; a null image part is
     * skipped, and data_id uses the same form name as DeletePost.
     */
    @Multipart
    @POST("post/submitspam/")
    Call<SaveHashModel> SendPostSpam(
            @Header("Auth") String api_key,
            @Part("userId") RequestBody userId,
            @Part("accessToken") RequestBody accessToken,
            @Part("feedback") RequestBody feedback,
            @Part("spam_reason_id") RequestBody spam_reason_id,
            @Part("data_id") RequestBody data_id,
            @Part MultipartBody.Part image
    );


}
