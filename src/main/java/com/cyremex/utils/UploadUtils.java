/*
 * Submits a locally stored proof record to the server as a signed multipart form, in two stages:
 * an initial-weight proof and an end-weight proof. Each submit copies the current location, sets
 * the shared Api key, stamps a timestamp, builds a parameter map from the record and signs it,
 * then builds a separate multipart body from the same record. The body carries the signature,
 * login values and media files. The request runs asynchronously. Its callback reports the outcome
 * through the stored listener, deletes the upload cache and closes the wait dialog. The
 * singleton's fields carry state between these steps, so each submit must set them before it
 * builds the map.
 */
package com.cyremex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.cyremex.fragment.BaseFragment;
import com.cyremex.http.cms.Api;
import com.cyremex.model.CommitProveFinalBean;
import com.cyremex.model.PigBean;
import com.cyremex.model.ProveDataBean;
import com.cyremex.model.ProveInitialBean;
import com.cyremex.view.WaitProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Used as a process-wide singleton. Every field below is overwritten by each submit call, and the
 * async callbacks read those fields when they run.
 */
public class UploadUtils {

	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static UploadUtils instance;
	/**
	 * Snapshot of the location taken at the start of a submit. Both builders read these fields, so
	 * they must be set before building.
	 */
	private double lat;
	private double lon;
	/**
	 * Wait dialog of the latest submit. The callbacks cancel whatever dialog this field holds when
	 * they run.
	 */
	private WaitProgressDialog dialog;

	/**
	 * Callback contract for a submit. Every shown call passes 0 to onSuccee.
	 */
	public interface OnSubmitListener {
		void onSuccee(int id);

		void onFail();
	}

	/**
	 * Replaced on every submit. A callback from an earlier request still in flight notifies the
	 * newest listener, not the one passed with its own call.
	 */
	private OnSubmitListener listener;
	private UploadUtils() {

	}

	/**
	 * Lazy creation with no synchronization, so it is meant to be called from one thread.
	 */
	public static UploadUtils getInstance() {
		if (instance == null) {
			instance = new UploadUtils();
		}
		return instance;
	}

	// 提交基础实证
	private String time;

	/**
	 * Builds, signs and enqueues the initial proof for the record whose local id is given, then
	 * returns before the server answers. The order of steps matters: lat, lon and time must be set
	 * before makeParamsMap reads them.
	 */
	public void submitBasisProve(final long id, Context context, OnSubmitListener submitListener) {
		this.listener = submitListener;
		lat = BaseFragment.Lat;
		lon = BaseFragment.Lon;
		// Each submit makes its dialog on the context passed in, so a closed screen's window is never
		// shown again.
		dialog = new WaitProgressDialog(context);
		dialog.show();
		// The signature below reads Api.apiKey, so the key is set before signing. The final-proof
		// submit sets a different key.
		Api.apiKey = "YOUR_INITIAL_PROVE_API_KEY";
		Api.paramsMap.clear();
		// Milliseconds as a decimal string. The same value fills initialDates in the map, the ts
		// part and the initialDates parts, so one submit uses one timestamp throughout.
		time = System.currentTimeMillis() + "";
		Api.paramsMap = makeParamsMap(id);
		Api.GetCommitProveInitial entity = Api.myGetRetrofitFileUpload().create(Api.GetCommitProveInitial.class);
		// Only the map's entries, the timestamp and the key feed the signature. The multipart body
		// is built separately from the same record, so a field added to one builder is not added
		// to the other.
		String checkSign = MD5Encryption.getSecretKeyA(Api.paramsMap, time + "", Api.apiKey);

		MultipartBody.Builder builder = makeMultipartBody(time, checkSign, id);
		builder.setType(MultipartBody.FORM);
		// enqueue is asynchronous, so everything after this call runs later on the callback.
		Call<ProveInitialBean> httpCall = entity.getCommitProveInitial(builder.build());
		httpCall.enqueue(new BaseCallback<ProveInitialBean>(context) {

			@Override
			protected void onOk(Call<ProveInitialBean> call, Response<ProveInitialBean> response) {
				super.onOk(call, response);
				// Counts as success only when a body was parsed and its state equals 200. An HTTP
				// success with state 500, for example, takes the failure branch.
				if (response.body() != null && response.body().getState() == 200) {
					Tip.showShort("初重实证提交成功");
					if (listener != null) {
						listener.onSuccee(0);
					}
				} else {
					Tip.showShort("初重实证提交失败");
					if (listener != null) {
						listener.onFail();
					}
				}
				Log.e("response", response.toString());
				// The cache is cleared on success and on server-reported failure alike, and
				// onFailure clears it too.
				AppUtils.deleteUploadCache();
				if (dialog != null) {
					dialog.cancel();
				}
			}

			@Override
			public void onFailure(Call<ProveInitialBean> call, Throwable t) {
				super.onFailure(call, t);
				Log.e("response", "" + t.getMessage());
				if (listener != null) {
					listener.onFail();
				}
				AppUtils.deleteUploadCache();
				Tip.showShort("初重实证提交失败");
				if (dialog != null) {
					dialog.cancel();
				}
			}

			// Cancels the dialog after the base class handles the response. onOk may also cancel
			// it, and the null check only guards against a missing dialog.
			@Override
			public void onResponse(Call<ProveInitialBean> call, Response<ProveInitialBean> response) {
				super.onResponse(call, response);
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
	}

	/**
	 * Builds the map that is signed. Numbers go in as raw objects, the paired per-batch values go
	 * in as two-slot String arrays, and media files are left out.
	 */
	private Map makeParamsMap(long beanId) {
		Map<String, Object> paramsMap = new HashMap<>();
		// Loads the stored record by local id. The code assumes it holds a first and a second
		// basis bean, because their getters are dereferenced unconditionally.
		ProveDataBean bean = ProveDataUtil.getData(beanId);
		paramsMap.put("pigFarmName", bean.getBasisOneBean().getPigFarmName());
		paramsMap.put("pigFarmMaster", bean.getBasisOneBean().getPigFarmMaster());
		paramsMap.put("phone", bean.getBasisOneBean().getPhone());
		paramsMap.put("address", bean.getBasisOneBean().getAddress());
		paramsMap.put("sowCount", bean.getBasisOneBean().getSowCount());
		paramsMap.put("piglet", bean.getBasisOneBean().getPigletCount());
		paramsMap.put("child", bean.getBasisOneBean().getChildCount());
		paramsMap.put("fatten", bean.getBasisOneBean().getFattenCount());
		paramsMap.put("variety", bean.getBasisOneBean().getVariety() + "");
		// groupName is included only when it is non-empty, both here and in the body, so the
		// signed key set depends on it.
		if (!TextUtils.isEmpty(bean.getBasisOneBean().getGroupName())) {
			paramsMap.put("groupName", bean.getBasisOneBean().getGroupName() + "");
		}

		// arrays always hold two slots; the second stays null without a third basis bean
		String[] testCounts = new String[2];
		// Slot 0 is taken from the second basis bean and slot 1 from the third. For example, test
		// counts of 10 and 12 give {"10","12"}, and with no third bean they give {"10",null}.
		testCounts[0] = bean.getBasisTwoBean().getTestCount() + "";
		if (bean.getBasisThreeBean() != null) {
			testCounts[1] = bean.getBasisThreeBean().getTestCount() + "";
		}
		paramsMap.put("testCount", testCounts);
		String[] totalInitialWeights = new String[2];
		totalInitialWeights[0] = (float) bean.getBasisTwoBean().getTotalInitialWeight() + "";
		if (bean.getBasisThreeBean() != null) {
			totalInitialWeights[1] = (float) bean.getBasisThreeBean().getTotalInitialWeight() + "";
		}
		paramsMap.put("totalInitialWeight", totalInitialWeights);
		String[] ageOfDays = new String[2];
		ageOfDays[0] = bean.getBasisTwoBean().getAgeOfDay() + "";
		if (bean.getBasisThreeBean() != null) {
			ageOfDays[1] = bean.getBasisThreeBean().getAgeOfDay() + "";
		}
		paramsMap.put("ageOfDay", ageOfDays);
		String[] forages = new String[2];
		forages[0] = bean.getBasisTwoBean().getForage() + "";
		if (bean.getBasisThreeBean() != null) {
			forages[1] = bean.getBasisThreeBean().getForage() + "";
		}
		paramsMap.put("forage", forages);
		// These constants are mirrored as strings in the body: stage 1, status B, createProgress
		// 60 and type 1.
		paramsMap.put("stage", 1);
		paramsMap.put("status", "B");
		String[] initialDates = new String[2];
		// Reads the time field, which is why submitBasisProve must assign time before it calls
		// this method.
		initialDates[0] = time;
		if (bean.getBasisThreeBean() != null) {
			initialDates[1] = time;
		}
		paramsMap.put("initialDates", initialDates);
		paramsMap.put("createProgress", 60);
		paramsMap.put("lat", lat);
		paramsMap.put("lon", lon);
		paramsMap.put("type", 1);
		return paramsMap;
	}

	/**
	 * Builds the form that is actually sent. The time parameter is the same value as the field.
	 * The record is loaded again here rather than shared with makeParamsMap.
	 */
	private MultipartBody.Builder makeMultipartBody(String time, String checkSign, long beanId) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		ProveDataBean bean = ProveDataUtil.getData(beanId);
		// The stored user id and login token are read from Hawk. String concatenation turns an
		// absent value into the text "null".
		builder.addFormDataPart("userId", "" + Hawk.get("USERID"));
		builder.addFormDataPart("loginToken", "" + Hawk.get("LOGINTOKEN"));
		builder.addFormDataPart("ts", time + "");
		builder.addFormDataPart("checkSign", checkSign);
		builder.addFormDataPart("pigFarmName", bean.getBasisOneBean().getPigFarmName());
		builder.addFormDataPart("pigFarmMaster", bean.getBasisOneBean().getPigFarmMaster());
		builder.addFormDataPart("phone", bean.getBasisOneBean().getPhone());
		builder.addFormDataPart("address", bean.getBasisOneBean().getAddress());
		builder.addFormDataPart("sowCount", bean.getBasisOneBean().getSowCount() + "");
		builder.addFormDataPart("piglet", bean.getBasisOneBean().getPigletCount() + "");
		builder.addFormDataPart("child", bean.getBasisOneBean().getChildCount() + "");
		builder.addFormDataPart("fatten", bean.getBasisOneBean().getFattenCount() + "");
		builder.addFormDataPart("variety", bean.getBasisOneBean().getVariety() + "");
		if (!TextUtils.isEmpty(bean.getBasisOneBean().getGroupName())) {
			builder.addFormDataPart("groupName", bean.getBasisOneBean().getGroupName() + "");
		}

		// A second basis bean adds a second part with the same name. Parts stay in the order they
		// are added, so the second bean's value always follows the first.
		builder.addFormDataPart("testCount", bean.getBasisTwoBean().getTestCount() + "");
		if (bean.getBasisThreeBean() != null) {
			builder.addFormDataPart("testCount", bean.getBasisThreeBean().getTestCount() + "");
		}
		builder.addFormDataPart("totalInitialWeight", bean.getBasisTwoBean().getTotalInitialWeight() + "");
		if (bean.getBasisThreeBean() != null) {
			builder.addFormDataPart("totalInitialWeight", bean.getBasisThreeBean().getTotalInitialWeight() + "");
		}
		builder.addFormDataPart("ageOfDay", bean.getBasisTwoBean().getAgeOfDay() + "");
		if (bean.getBasisThreeBean() != null) {
			builder.addFormDataPart("ageOfDay", bean.getBasisThreeBean().getAgeOfDay() + "");
		}
		builder.addFormDataPart("forage", bean.getBasisTwoBean().getForage() + "");
		if (bean.getBasisThreeBean() != null) {
			builder.addFormDataPart("forage", bean.getBasisThreeBean().getForage() + "");
		}
		File file;
		// Each non-empty path that exists on disk becomes a file part. Missing files are skipped
		// silently, so the request still goes out without them.
		String[] mediaPaths = AppUtils.getImageArrayTwo(bean.getBasisOneBean().getImageFiles());
		if (mediaPaths != null && mediaPaths.length > 0) {
			for (int i = 0; i < mediaPaths.length; i++) {
				if (!TextUtils.isEmpty(mediaPaths[i])) {
					file = new File(mediaPaths[i]);
					if (file.exists()) {
						// The type is chosen by a substring test on the whole path. For example,
						// "/a/clip.mp4" is sent as video/mp4, while "/a/p.jpg" and any other
						// non-mp4 path are sent as image/png.
						if (mediaPaths[i].contains("mp4")) {
							builder.addFormDataPart("pigFarmImage", file.getName(), MultipartBody.create(MediaType.parse("video/mp4"), file));
						} else {
							builder.addFormDataPart("pigFarmImage", file.getName(), MultipartBody.create(MediaType.parse("image/png"), file));
						}

					}
				}
			}
		}
		// Media from the second basis bean goes under the part name "files", while media from the
		// first bean goes under "pigFarmImage".
		mediaPaths = AppUtils.getImageArrayTwo(bean.getBasisTwoBean().getImageFiles());
		if (mediaPaths != null && mediaPaths.length > 0) {
			for (int i = 0; i < mediaPaths.length; i++) {
				if (!TextUtils.isEmpty(mediaPaths[i])) {
					file = new File(mediaPaths[i]);
					if (file.exists()) {
						if (mediaPaths[i].contains("mp4")) {
							builder.addFormDataPart("files", file.getName(), MultipartBody.create(MediaType.parse("video/mp4"), file));
						} else {
							builder.addFormDataPart("files", file.getName(), MultipartBody.create(MediaType.parse("image/png"), file));
						}
					}
				}
			}
		}
		builder.addFormDataPart("stage", "1");
		builder.addFormDataPart("status", "B");
		// Gives one initialDates part per batch, just as the map gives one non-null slot per
		// batch.
		builder.addFormDataPart("initialDates", time + "");
		if (bean.getBasisThreeBean() != null) {
			builder.addFormDataPart("initialDates", time + "");
		}
		builder.addFormDataPart("createProgress", "60");
		builder.addFormDataPart("lat", lat + "");
		builder.addFormDataPart("lon", lon + "");
		builder.addFormDataPart("type", "1");
		return builder;
	}

	// 提交末重实证
	public void submitEndProve(final long id, Context context, OnSubmitListener submitListener) {
		// Submits the end proof for the given record. The flow matches submitBasisProve, except
		// that it uses its own key, its own builders and a different Retrofit factory.
		this.listener = submitListener;
		lat = BaseFragment.Lat;
		lon = BaseFragment.Lon;
		dialog = new WaitProgressDialog(context);
		dialog.show();
		// This overwrites the shared key that the basis submit also sets, so the key in effect is
		// always the one set by the most recent submit.
		Api.apiKey = "YOUR_FINAL_PROVE_API_KEY";
		Api.paramsMap.clear();
		// The time field must be set before makeParamsMapWithEndProve runs, because that method
		// copies it into finalDates.
		time = System.currentTimeMillis() + "";
		Api.paramsMap = makeParamsMapWithEndProve(id);
		Api.GetCommitProveFinal entity = Api.getRetrofitFileUpload().create(Api.GetCommitProveFinal.class);
		String checkSign = MD5Encryption.getSecretKeyA(Api.paramsMap, time + "", Api.apiKey);

		MultipartBody.Builder builder = makeMultipartBodyWithEndProve(time, checkSign, id);
		builder.setType(MultipartBody.FORM);
		Call<CommitProveFinalBean> httpCall = entity.getCommitProveFinal(builder.build());
		httpCall.enqueue(new BaseCallback<CommitProveFinalBean>(context) {

			@Override
			protected void onOk(Call<CommitProveFinalBean> call, Response<CommitProveFinalBean> response) {
				super.onOk(call, response);
				// Success again requires a parsed body with state 200. Both outcomes then clear
				// the upload cache and cancel the dialog.
				if (response.body() != null && response.body().getState() == 200) {
					Tip.showShort("末重实证提交成功");
					if (listener != null) {
						listener.onSuccee(0);
					}
				} else {
					Tip.showShort("末重实证提交失败");
					if (listener != null) {
						listener.onFail();
					}
				}
				Log.e("response", response.toString());
				AppUtils.deleteUploadCache();
				if (dialog != null) {
					dialog.cancel();
				}
			}

			@Override
			public void onFailure(Call<CommitProveFinalBean> call, Throwable t) {
				super.onFailure(call, t);
				Log.e("response", "" + t.getMessage());
				if (listener != null) {
					listener.onFail();
				}
				AppUtils.deleteUploadCache();
				Tip.showShort("末重实证提交失败");
				if (dialog != null) {
					dialog.cancel();
				}
			}

			// Unlike the basis callback, this one does not cancel the dialog here. The dialog is
			// cancelled in onOk or onFailure.
			@Override
			public void onResponse(Call<CommitProveFinalBean> call, Response<CommitProveFinalBean> response) {
				super.onResponse(call, response);
			}
		});
	}

	/**
	 * Builds the signed map for the end proof. The first basis bean supplies the farm fields, and
	 * the end beans supply the per-batch results.
	 */
	private Map makeParamsMapWithEndProve(long beanId) {
		Map<String, Object> paramsMap = new HashMap<>();
		ProveDataBean bean = ProveDataUtil.getData(beanId);
		// The server-side id of the record is included, so the record is expected to have already
		// received one.
		paramsMap.put("id", bean.getIdFromServer());
		paramsMap.put("pigFarmName", bean.getBasisOneBean().getPigFarmName());
		paramsMap.put("pigFarmMaster", bean.getBasisOneBean().getPigFarmMaster());
		paramsMap.put("phone", bean.getBasisOneBean().getPhone());
		paramsMap.put("address", bean.getBasisOneBean().getAddress());
		paramsMap.put("sowCount", bean.getBasisOneBean().getSowCount());
		paramsMap.put("piglet", bean.getBasisOneBean().getPigletCount());
		paramsMap.put("child", bean.getBasisOneBean().getChildCount());
		paramsMap.put("fatten", bean.getBasisOneBean().getFattenCount());
		// For the end proof, variety comes from getVarietyType, while the basis proof uses
		// getVariety.
		paramsMap.put("variety", bean.getBasisOneBean().getVarietyType() + "");
		if (!TextUtils.isEmpty(bean.getBasisOneBean().getGroupName())) {
			paramsMap.put("groupName", bean.getBasisOneBean().getGroupName() + "");
		}
		// arrays always hold two slots; the second stays null without a second end bean
		String[] totalWeights = new String[2];
		// Slot 0 comes from the first end bean and slot 1 from the second. With a single end bean,
		// slot 1 stays null in all five arrays.
		totalWeights[0] = bean.getEndOneBean().getLiveTotalWeight() + "";
		if (bean.getEndTwoBean() != null) {
			totalWeights[1] = bean.getEndTwoBean().getLiveTotalWeight() + "";
		}
		paramsMap.put("totalWeight", totalWeights);
		String[] feedAmounts = new String[2];
		feedAmounts[0] = bean.getEndOneBean().getForageAmount() + "";
		if (bean.getEndTwoBean() != null) {
			feedAmounts[1] = bean.getEndTwoBean().getForageAmount() + "";
		}
		paramsMap.put("feedAmount", feedAmounts);
		String[] avgFeedPrices = new String[2];
		avgFeedPrices[0] = bean.getEndOneBean().getForageMoney() + "";
		if (bean.getEndTwoBean() != null) {
			avgFeedPrices[1] = bean.getEndTwoBean().getForageMoney() + "";
		}
		paramsMap.put("avgFeedPrice", avgFeedPrices);
		String[] lientericCounts = new String[2];
		lientericCounts[0] = bean.getEndOneBean().getLaxCount() + "";
		if (bean.getEndTwoBean() != null) {
			lientericCounts[1] = bean.getEndTwoBean().getLaxCount() + "";
		}
		paramsMap.put("lientericCount", lientericCounts);
		String[] finalDates = new String[2];
		// Both slots get the same submit timestamp whenever a second end bean exists.
		finalDates[0] = time + "";
		if (bean.getEndTwoBean() != null) {
			finalDates[1] = time + "";
		}
		paramsMap.put("finalDates", finalDates);
		paramsMap.put("stage", 1);
		// Mirrored in the body as strings: status D and createProgress 100.
		paramsMap.put("status", "D");
		paramsMap.put("createProgress", 100);
		paramsMap.put("lat", lat);
		paramsMap.put("lon", lon);
		paramsMap.put("type", 1);
		// Dead-pig data is taken from the first end bean only. When the list is null or empty, the
		// testDieTimes and testDieWeights keys are left out entirely.
		List<PigBean> pigs = bean.getEndOneBean().getDiePigs();
		if (pigs != null && pigs.size() > 0) {
			String[] testDieTimes = new String[pigs.size()];
			String[] testDieWeights = new String[pigs.size()];
			for (int i = 0; i < pigs.size(); i++) {
				// Each dead pig's date is converted to a long by DateUtils and then to a string,
				// while its weight is used as stored. Index i of both arrays refers to the same
				// pig.
				testDieTimes[i] = DateUtils.formatPigDateToLong(pigs.get(i).getDate()) + "";
				testDieWeights[i] = pigs.get(i).getWeight();
			}
			paramsMap.put("testDieTimes", testDieTimes);
			paramsMap.put("testDieWeights", testDieWeights);
		}
		return paramsMap;
	}

	/**
	 * Builds the end-proof form. Its fields and their order must match the map for the same
	 * record.
	 */
	private MultipartBody.Builder makeMultipartBodyWithEndProve(String time, String checkSign, long beanId) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		ProveDataBean bean = ProveDataUtil.getData(beanId);
		// The server id is sent as the first part, ahead of the login fields.
		builder.addFormDataPart("id", bean.getIdFromServer() + "");
		builder.addFormDataPart("userId", "" + Hawk.get("USERID"));
		builder.addFormDataPart("loginToken", "" + Hawk.get("LOGINTOKEN"));
		builder.addFormDataPart("ts", time + "");
		builder.addFormDataPart("checkSign", checkSign);
		builder.addFormDataPart("pigFarmName", bean.getBasisOneBean().getPigFarmName());
		builder.addFormDataPart("pigFarmMaster", bean.getBasisOneBean().getPigFarmMaster());
		builder.addFormDataPart("phone", bean.getBasisOneBean().getPhone());
		builder.addFormDataPart("address", bean.getBasisOneBean().getAddress());
		builder.addFormDataPart("sowCount", bean.getBasisOneBean().getSowCount() + "");
		builder.addFormDataPart("piglet", bean.getBasisOneBean().getPigletCount() + "");
		builder.addFormDataPart("child", bean.getBasisOneBean().getChildCount() + "");
		builder.addFormDataPart("fatten", bean.getBasisOneBean().getFattenCount() + "");
		builder.addFormDataPart("variety", bean.getBasisOneBean().getVarietyType() + "");
		if (!TextUtils.isEmpty(bean.getBasisOneBean().getGroupName())) {
			builder.addFormDataPart("groupName", bean.getBasisOneBean().getGroupName() + "");
		}

		// The parts are grouped per batch: all five values for the first end bean, then all five
		// for the second. Each name's values therefore still come in batch order.
		builder.addFormDataPart("totalWeight", bean.getEndOneBean().getLiveTotalWeight() + "");
		builder.addFormDataPart("feedAmount", bean.getEndOneBean().getForageAmount() + "");
		builder.addFormDataPart("avgFeedPrice", bean.getEndOneBean().getForageMoney() + "");
		builder.addFormDataPart("lientericCount", bean.getEndOneBean().getLaxCount() + "");
		builder.addFormDataPart("finalDates", time + "");
		if (bean.getEndTwoBean() != null) {
			builder.addFormDataPart("totalWeight", bean.getEndTwoBean().getLiveTotalWeight() + "");
			builder.addFormDataPart("feedAmount", bean.getEndTwoBean().getForageAmount() + "");
			builder.addFormDataPart("avgFeedPrice", bean.getEndTwoBean().getForageMoney() + "");
			builder.addFormDataPart("lientericCount", bean.getEndTwoBean().getLaxCount() + "");
			builder.addFormDataPart("finalDates", time + "");
		}
		File file;
		// File handling is the same as in the basis body: the first basis bean's media goes under
		// pigFarmImage and the second's under files, with mp4 detected by a substring test.
		String[] mediaPaths = AppUtils.getImageArrayTwo(bean.getBasisOneBean().getImageFiles());
		if (mediaPaths != null && mediaPaths.length > 0) {
			for (int i = 0; i < mediaPaths.length; i++) {
				if (!TextUtils.isEmpty(mediaPaths[i])) {
					file = new File(mediaPaths[i]);
					if (file.exists()) {
						if (mediaPaths[i].contains("mp4")) {
							builder.addFormDataPart("pigFarmImage", file.getName(), MultipartBody.create(MediaType.parse("video/mp4"), file));
						} else {
							builder.addFormDataPart("pigFarmImage", file.getName(), MultipartBody.create(MediaType.parse("image/png"), file));
						}
					}
				}
			}
		}
		mediaPaths = AppUtils.getImageArrayTwo(bean.getBasisTwoBean().getImageFiles());
		if (mediaPaths != null && mediaPaths.length > 0) {
			for (int i = 0; i < mediaPaths.length; i++) {
				if (!TextUtils.isEmpty(mediaPaths[i])) {
					file = new File(mediaPaths[i]);
					if (file.exists()) {
						if (mediaPaths[i].contains("mp4")) {
							builder.addFormDataPart("files", file.getName(), MultipartBody.create(MediaType.parse("video/mp4"), file));
						} else {
							builder.addFormDataPart("files", file.getName(), MultipartBody.create(MediaType.parse("image/png"), file));
						}
					}
				}
			}
		}
		builder.addFormDataPart("stage", "1");
		builder.addFormDataPart("status", "D");
		builder.addFormDataPart("createProgress", "100");
		builder.addFormDataPart("lat", lat + "");
		builder.addFormDataPart("lon", lon + "");
		builder.addFormDataPart("type", "1");
		// Each dead pig adds one testDieTimes part and one testDieWeights part in list order, so
		// the two lists are paired by position.
		List<PigBean> pigs = bean.getEndOneBean().getDiePigs();
		if (pigs != null && pigs.size() > 0) {
			for (int i = 0; i < pigs.size(); i++) {
				builder.addFormDataPart("testDieTimes", DateUtils.formatPigDateToLong(pigs.get(i).getDate()) + "");
				builder.addFormDataPart("testDieWeights", pigs.get(i).getWeight());
			}
		}
		return builder;
	}
}
