/*
 * Runs one video download, either as an HLS job that fetches the .ts segments listed in an m3u8
 * playlist one at a time, or as a single MP4 file through FileDownloader. Progress is mirrored in
 * a DownloadingDO row looked up by cid, which each step reads back; if that row is gone, the job
 * stops and removes itself from DownloadTools.downloads. mCurr is shared by both paths: for HLS it
 * is the next segment index, and for MP4 it is the last percentage. In the row's pause column, 0
 * means run, pauseDownloading writes 1 and waitDownloading writes 2. On completion the job posts
 * DownLoadEvent(2) and may send a broadcast.
 */
package com.nornezo.promotionapp.model;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.nornezo.okhttp.callback.FileCallBack;
import com.nornezo.okhttp.callback.StringCallback;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.eventbus.DownLoadEvent;
import com.nornezo.promotionapp.eventbus.DownLoadProcessEvent;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.sys.MyApplication;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.promotionapp.utils.DownloadTools;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.utils.MyLog;
import com.nornezo.sdk.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unused")
public class Download {
	private int mCurr = 0;
	private String mPath = "";
	private String mLocalUrl = "";
	private String mId = "";
	private String pId = "";
	private String mName = "";
	/**
	 * Status text copied into the row on pause, and set to the completion text when the job
	 * finishes.
	 */
	private String mProcess = "";
	private String mPic = "";
	private String mEpisode = "";
	private DbUtils dbUtils = null;

	/**
	 * Absolute segment URLs. A job rebuilt from a row starts with this null until getTsUrlsAgain
	 * fills it.
	 */
	private List<String> mTsUrls;
	/**
	 * Count of consecutive failed attempts, shared by all segments and reset to 0 only on a
	 * success.
	 */
	private int mTimes = 0;

	/**
	 * OkHttp call for the segment in flight; only downloadFilm sets it, so for MP4 jobs it stays
	 * null, and stop and pause use that to choose FileDownloader instead.
	 */
	private RequestCall call = null;
	public boolean isPause = false;
	public int mPause;

	public int getmCurr() {
		return mCurr;
	}

	public String getUrl() {
		return mLocalUrl;
	}

	public String getPath() {
		return mPath;
	}

	public String getId() {
		return mId;
	}

	public String getProcess() {
		return mProcess;
	}

	/**
	 * Starts an HLS job: saves a row whose size is the segment count, then downloads segment mCurr
	 * if pause is 0. tsUrls must then hold index mCurr, or get throws.
	 */
	public Download(String local, String path, List<String> tsUrls, String pid, String id, int pause, String process, String name, String pic, String episode) {

		mLocalUrl = local;
		mTsUrls = tsUrls;
		mPath = path;
		mName = name;
		pId = pid;
		mId = id;
		mProcess = process;
		mPic = pic;
		mEpisode = episode;
		mPause = pause;
		dbUtils = DataBaseHelper.getInstance(MyApplication.context);

		DownloadingDO dds = new DownloadingDO();
		dds.pcid = pid;
		dds.cid = id;
		dds.name = mName;
		dds.curr = mCurr;
		dds.size = tsUrls.size();
		dds.pause = pause;
		dds.process = mProcess;
		dds.localUrl = local;
		dds.path = path;
		dds.pic = mPic;
		dds.episode = mEpisode;

		try {
			// An earlier row for the same cid supplies its curr as the starting segment, so an
			// interrupted job continues where it left off.
			DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", id));
			if (c != null) {
				mCurr = c.curr;
			}
			dbUtils.save(dds);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (pause == 0) {
			downloadFilm(local, mCurr, tsUrls.get(mCurr));
		} else {
			isPause = true;
		}

	}

	/**
	 * Starts an MP4 job whose file is local plus .mp4. size is left unset here and becomes 100 at
	 * the first progress callback.
	 */
	public Download(String local, String path, String pid, String id, int pause, String process, String name, String pic, String episode) {
		mLocalUrl = local + ".mp4";
		mPath = path;
		mName = name;
		pId = pid;
		mId = id;
		mProcess = process;
		mPic = pic;
		mEpisode = episode;
		mPause = pause;
		dbUtils = DataBaseHelper.getInstance(MyApplication.context);

		DownloadingDO dds = new DownloadingDO();
		dds.pcid = pid;
		dds.cid = id;
		dds.name = mName;
		dds.curr = mCurr;
		dds.pause = pause;
		dds.process = mProcess;
		dds.localUrl = local + ".mp4";
		dds.path = path;
		dds.pic = mPic;
		dds.episode = mEpisode;

		try {
			DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", id));
			if (c != null) {
				mCurr = c.curr;
			}
			dbUtils.save(dds);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (pause == 0) {
			downloadFilmMp4(path, mLocalUrl);
		} else {
			isPause = true;
		}

	}

	/**
	 * Rebuilds a job from a stored row; either kind downloads only when the row's pause is 0. For
	 * HLS, up to three segment files from curr onward are deleted because they may be only partly
	 * written.
	 */
	public Download(DownloadingDO dlo) {
		dbUtils = DataBaseHelper.getInstance(MyApplication.context);
		mPath = dlo.path;
		mName = dlo.name;
		pId = dlo.pcid;
		mId = dlo.cid;
		mProcess = dlo.process;
		mPic = dlo.pic;
		mEpisode = dlo.episode;
		mLocalUrl = dlo.localUrl;
		mCurr = dlo.curr;
		mPause = dlo.pause;
		if (mPause == 1)
			isPause = true;

		// The job kind is chosen by whether path contains .m3u8, both here and in
		// resumeDownloading.
		if (mPath.contains(".m3u8")) {
			// 删除未下载完的最后几个文件
			for (int i = mCurr; i < mCurr + 3; i++) {
				File f = new File(mLocalUrl + "/" + i);
				if (f.exists()) {
					f.delete();
				}
			}
			// This constructor never sets mTsUrls, so the playlist is always fetched again, and
			// that fetch starts segment mCurr only when mPause is 0.
			if (mTsUrls == null)
				getTsUrlsAgain(dlo.path);
		} else if (mPause == 0) {
			downloadFilmMp4(mPath, mLocalUrl);
		}
	}

	/**
	 * For HLS this cancels the current segment call; for MP4 it clears the data of every
	 * FileDownloader task, not only this job's.
	 */
	public void stopDownloading() {

		if (call != null)
			call.cancel();
		else
			FileDownloader.getImpl().clearAllTaskData();
	}

	/**
	 * Stops the transfer, then writes the current status text and pause 1 to the row. In memory
	 * only isPause changes, and mPause keeps its value.
	 */
	public void pauseDownloading() {
		if (call != null)
			call.cancel();
		else
			FileDownloader.getImpl().pauseAll();
		try {
			DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", mId));
			c.setProcess(getProcess());
			c.setPause(1);
			dbUtils.update(c);
		} catch (DbException e) {
			e.printStackTrace();
		}

		isPause = true;
	}

	/**
	 * Same steps as pauseDownloading, but writes 2 to both mPause and the row, which gives a state
	 * distinct from 1.
	 */
	public void waitDownloading() {
		if (call != null)
			call.cancel();
		else
			FileDownloader.getImpl().pauseAll();
		mPause = 2;
		try {
			DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", mId));
			c.setProcess(getProcess());
			c.setPause(2);
			dbUtils.update(c);
		} catch (DbException e) {
			e.printStackTrace();
		}

		isPause = true;
	}

	/**
	 * Reads the row back, writes pause 0 to memory and the row, and restarts from the row's curr.
	 * Nothing happens when the row is missing.
	 */
	public void resumeDownloading() {
		try {
			DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", mId));
			if (c != null) {
				mPause = 0;
				mCurr = c.curr;
				isPause = false;
				c.setPause(mPause);
				dbUtils.update(c);

				if (c.path.contains(".m3u8")) {
					// Removes segment files curr and curr+1, which may hold a partial write from
					// the cancelled call; for example, curr 7 deletes files 7 and 8.
					for (int i = mCurr; i < mCurr + 2; i++) {
						File f = new File(mLocalUrl + "/" + i);
						if (f.exists()) {
							f.delete();
						}
					}
					// The playlist is fetched again when its URLs were never loaded or the index
					// lies past the list; otherwise the download continues directly at mCurr.
					if (mTsUrls == null || mCurr >= mTsUrls.size())
						getTsUrlsAgain(c.path);
					else
						downloadFilm(mLocalUrl, mCurr, mTsUrls.get(mCurr));
				} else
					downloadFilmMp4(c.path, c.localUrl);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	public boolean setProcess(int pos) {
		try {
			DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", mId));
			if (c == null) {
				stopDownloading();
				DownloadTools.downloads.remove(this);
				return false;
			}
			c.setCurr(pos);
			if (pos == c.size-1) {
				mProcess = "下载已完成";
				c.setProcess(mProcess);
				stopDownloading();
				DownloadTools.downloads.remove(this);
			}
			dbUtils.update(c);
			if (pos == c.size-1) {
				DownloadTools.stateDownload();
				// The broadcast is sent only when Constants.isSwitchOn_tongzhi is set; the event
				// below is posted either way.
				if (Constants.isSwitchOn_tongzhi) {
	            	Intent intent = new Intent("android.intent.action.down_broadcast");
	            	intent.putExtra("name", c.getName()+"下载完成!");
	            	MyApplication.context.sendBroadcast(intent);
				}
				EventBus.getDefault().post(new DownLoadEvent(2, this));
			}

		} catch (DbException e1) {
			e1.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 下载第index段ts文件，成功后继续下载下一段
	 * 
	 * @param url 本地保存目录
	 * @param index 分段序号
	 * @param path ts文件地址
	 */
	public void downloadFilm(final String url, final int index, final String path) {
		// The reply is written under directory url with the index as its name, and the call is
		// kept so that stop and pause can cancel it.
		call = OkHttpHelper.getInstance().doDownLoad(path,
				new FileCallBack(url, String.valueOf(index)) {
					@Override
					public void onError(Call call, Exception e, int i) {
						// 请求失败后，重试三次
						if (mTimes < 3) {
							mTimes++;
							downloadFilm(url, index, path);
						}
					}

					@Override
					public void onResponse(File response, int i) {
						mTimes = 0;
						// setProcess records mCurr, which matches index because each segment is
						// requested only after the previous one succeeded. On the last segment it
						// still returns true, and mCurr then equals the list size, so the chain
						// ends.
						boolean success = setProcess(mCurr);
						if (success) {
							MyLog.e("downloading---onSuccess---" + mCurr);
							mCurr++;
							if (mCurr < mTsUrls.size()) {
								downloadFilm(url, mCurr, mTsUrls.get(mCurr));
							}
						}

					}
				});
		MyLog.e("downloading---curr---" + index);
		MyLog.e("downloading---path---" + path);
	}

	// 获取m3u8文件拥有的ts链接
	private void getTsUrlsAgain(final String m3u8Url) {
		OkHttpHelper.getInstance().doGet(m3u8Url, new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int i) {
				// A fetch failure while running turns the job into pause 1, both in memory and in
				// the row, so resumeDownloading can retry it.
				if (mPause == 0) {
					mPause = 1;
					isPause = true;
					try {
						DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", mId));
						if (c != null) {
							c.setPause(1);
							dbUtils.update(c);
						}
					} catch (DbException e1) {
						e1.printStackTrace();
					}
				}
			}

			@Override
			public void onResponse(String response, int i) {

				// The list is replaced before the null check, so a null reply leaves it empty and
				// starts nothing.
				mTsUrls = new ArrayList<String>();
				if (response != null) {
					InputStream in = StringUtil.string2inputStream(response);
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					String line = "";
					try {
						while ((line = reader.readLine()) != null) {
							if (line.length() > 0 && line.startsWith("/hls")) {
								line = getM3U8_DOMAIN(m3u8Url) + line;
								mTsUrls.add(line);
							}
						}
					} catch (IOException e) {

						e.printStackTrace();
					}

					if (mPause == 0 && mCurr < mTsUrls.size()) {
						downloadFilm(mLocalUrl, mCurr, mTsUrls.get(mCurr));
					}
				}
			}
		});
	}

	// 获取m3u8文件拥有的ts链接，并在本地写入指向本地分段的m3u8文件
	public static void parseStringFromUrl(final String m3u8Url, final List<String> originalUrl, final Handler handler, final String contentCode) {

		// Writes the local playlist to baseUrl+contentCode+".m3u8", next to a directory of the
		// same name. Each /hls line becomes ./contentCode/name, with the name taken from
		// StringUtil.getFlipName, and its absolute URL is appended to originalUrl; all other lines
		// are copied unchanged. The message is sent even if writing failed, while a fetch error
		// sends nothing.
		OkHttpHelper.getInstance().doGet(m3u8Url, new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int i) {

			}

			@Override
			public void onResponse(String response, int i) {

				if (response != null) {
					String path = DownloadTools.baseUrl + contentCode;
					InputStream in = StringUtil.string2inputStream(response);
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					BufferedWriter writer = null;
					String line = "";
					try {
						File destDir = new File(path);
						if (!destDir.exists()) {
							destDir.mkdirs();
						}
						writer = new BufferedWriter(new FileWriter(new File(path + ".m3u8")));
						while ((line = reader.readLine()) != null) {
							if (line.length() > 0 && line.startsWith("/hls")) {
								String name = StringUtil.getFlipName(line);
								line = getM3U8_DOMAIN(m3u8Url) + line;
								originalUrl.add(line);
								writer.write("./" + contentCode + "/" + name);
								writer.newLine();
							} else {
								writer.write(line);
								writer.newLine();
							}
						}
						writer.flush();
						writer.close();
					} catch (IOException e) {

						e.printStackTrace();
					} finally {
						if (writer != null) {
							try {
								writer.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// 此时，得到m3u8文件和文件拥有的ts文件的连接
					Message msg = new Message();
					msg.what = DownloadTools.MSG_ADD_DOWNLOAD;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("originalUrl", originalUrl);
					map.put("contentCode", contentCode);
					msg.obj = map;
					handler.sendMessage(msg);
				}
			}
		});
	}

	public static String getFlipName(String url) {
		String name = "";
		int start = url.indexOf("@");
		int end = url.indexOf(".ts");
		if (start + 1 < end) {
			name = url.substring(start + 1, end);
		}

		return name;
	}

	/**
	 * Returns the text between the last / and .m3u8; for example, a/b/c.m3u8 gives c. The result
	 * is empty when .m3u8 is missing or nothing lies between.
	 */
	public static String getName_m3u8(String url) {
		String name = "";
		int start = url.lastIndexOf("/");
		int end = url.indexOf(".m3u8");
		if (start + 1 < end) {
			name = url.substring(start + 1, end);
		}
		return name;
	}

	/**
	 * Returns everything up to and including the last /; for example, a/b/c.m3u8 gives a/b/. The
	 * result is empty when there is no / or it sits at position 0.
	 */
	public static String getDownloadUrl(String url) {
		String Url = "";
		int end = url.lastIndexOf("/");
		if (end > 0) {
			Url = url.substring(0, end + 1);
		}
		return Url;
	}

	/**
	 * Returns the text before the first /hls; for example, srv/hls/a.m3u8 gives srv. The result is
	 * empty when /hls is absent or at position 0, and the segment URLs then stay relative.
	 */
	private static String getM3U8_DOMAIN(String url) {
		String Url = "";
		int end = url.indexOf("/hls");
		if (end > 0) {
			Url = url.substring(0, end);
		}
		return Url;
	}

	@SuppressWarnings("unused")
	private void downloadFilmMp4(final String url, String path) {

		FileDownloader.getImpl().create(url).setPath(path)
				.setCallbackProgressTimes(300)

				.setListener(new FileDownloadListener() {

					@Override
					protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

					}

					@Override
					protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

						// The value is truncated, so 512 of 1024 bytes gives 50; with a total of 0
						// and nothing received, the NaN casts to 0.
						int percent = (int) ((double) soFarBytes / (double) totalBytes * 100);
						mCurr = percent;
						try {
							DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", mId));
							if (c == null) {
								stopDownloading();
								DownloadTools.downloads.remove(Download.this);
								return;
							}
							c.setCurr(percent);
							// A size of 100 makes curr read as a percentage for MP4 rows.
							c.setSize(100);
							dbUtils.update(c);
						} catch (DbException e) {
							e.printStackTrace();
							return;
						}
						EventBus.getDefault().post(new DownLoadProcessEvent(mId, percent));
					}

					@Override
					protected void blockComplete(BaseDownloadTask task) {

					}

					@Override
					protected void completed(BaseDownloadTask task) {
						// Follows the same order as setProcess's last-segment path: mark the row
						// 100 and complete, stop, deregister, update, then announce.
						try {
							DownloadingDO c = dbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", mId));
							if (c == null) {
								stopDownloading();
								DownloadTools.downloads.remove(Download.this);
							} else {
								mProcess = "下载已完成";
								c.setCurr(100);
								c.setProcess(mProcess);
								stopDownloading();
								DownloadTools.downloads.remove(Download.this);
								dbUtils.update(c);
								DownloadTools.stateDownload();
								if (Constants.isSwitchOn_tongzhi) {
					            	Intent intent = new Intent("android.intent.action.down_broadcast");
					            	intent.putExtra("name", c.getName()+"下载完成!");
					            	MyApplication.context.sendBroadcast(intent);
								}
								EventBus.getDefault().post(new DownLoadEvent(2, Download.this));
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void paused(BaseDownloadTask task, int soFarBytes,
							int totalBytes) {
						
					}

					@Override
					protected void error(BaseDownloadTask task, Throwable e) {
						
					}

					@Override
					protected void warn(BaseDownloadTask task) {

						// FileDownloader calls warn when an identical task is already running, so
						// progress is taken by polling that task instead.
						continueDownLoad(task);
					}
				}).start();
	}

	/**
	 * Posts progress events, computed as in progress, in a loop on the caller's thread until the
	 * task's byte counts are equal.
	 */
	private void continueDownLoad(BaseDownloadTask task) {

		int percent = 0;
		while (task.getSmallFileSoFarBytes() != task.getSmallFileTotalBytes()) {


			percent = (int) ((double) task.getSmallFileSoFarBytes() / (double) task.getSmallFileTotalBytes() * 100);
			EventBus.getDefault().post(new DownLoadProcessEvent(mId, percent));

		}
	}
}
