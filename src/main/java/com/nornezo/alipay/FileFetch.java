/*
 * Downloads a URL into a file by appending, running as a Runnable that retries requests until its
 * volatile stop flag is set. When the downloader reports showProgress, it asks only for bytes
 * fileStart through fileEnd and moves fileStart forward as data arrives, so each retry resumes
 * where the last one ended. After each chunk is written it calls downloader.writeTempFile. Another
 * thread can end the transfer with stop(), which takes effect at the next chunk or request.
 */
package com.nornezo.alipay;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class FileFetch implements Runnable {
	/**
	 *当前文件起始位置
	 */
	private long fileStart;
	/**
	 *当前文件结束位置
	 */
	private long fileEnd;
	
	private String fileUrl;     //文件url
	private String savePath;    //文件保存路径
	
	private volatile boolean stop=false;
	private FileDownloader downloader;
	
	public FileFetch(String file_url,String save_path,FileDownloader loader){
		this.fileUrl=file_url;
		this.savePath=save_path;
		this.downloader=loader;
	}
	
	public void run(){
		// In range mode the bounds must be set before run; an empty or finished range ends at
		// once.
		if(downloader.showProgress() && (fileEnd<=0 || fileStart>=fileEnd))
		{
			this.stop=true;
			return;
		}
		
		FileAccess access=new FileAccess();
		
		
		// Each pass makes a fresh request with its own HttpClient, which the finally block shuts
		// down.
		while(this.stop==false){
			InputStream inputStream=null;
			HttpClient httpClient=null;
			int responseCode=0;
			try{
				try{
					HttpGet httpGet=new HttpGet(this.fileUrl);
				
					httpClient=new DefaultHttpClient();
					
					if(downloader.showProgress()){
						// Asks for the remaining range, for example bytes=2048-4096 after 2048
						// bytes have arrived.
						String bytesrange="bytes="+this.fileStart+"-"+this.fileEnd;
						httpGet.addHeader("Range",bytesrange);
					}
					
					//响应结果
					HttpResponse response=httpClient.execute(httpGet);
					responseCode = response.getStatusLine().getStatusCode();
					// Any status outside these success codes sets stop, and the break below then
					// leaves the retry loop.
					switch(responseCode){
						case HttpStatus.SC_OK:
						case HttpStatus.SC_ACCEPTED:
						case HttpStatus.SC_CREATED:
						case HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION:
						case HttpStatus.SC_NO_CONTENT:
						case HttpStatus.SC_RESET_CONTENT:
						case HttpStatus.SC_PARTIAL_CONTENT:
						case HttpStatus.SC_MULTI_STATUS:
							//获得文件的输入流
							inputStream=response.getEntity().getContent();
							break;
						default:
							this.stop=true;
					}
					
					//判断响应是否为成功
					if(this.stop){
						break;
					}
				}catch(IOException e){//异常
				    e.printStackTrace();
				    // Rethrowing hands a timeout to the SocketTimeoutException handler and other
				    // errors to the IOException handler.
				    throw e;
				}
				
				//未获得输入流，重新请求
				if(inputStream==null)
				{
					// No stream means the request is sent again; an IOException goes to the
					// handlers below. The loop ends only once stop is set.
					continue;
				}
				
				//分块读取文件
				byte[] data=new byte[1024];
				int len=-1;
				while((len=inputStream.read(data,0,data.length))!=-1){
					// Adding the bytes written moves the resume point, for example four 1024-byte
					// reads take fileStart from 0 to 4096.
					this.fileStart+=access.write(data,0,len);
					//写入临时文件
					downloader.writeTempFile();
					
					boolean eofs=false;
					if(downloader.showProgress()==true){
						// In range mode reading goes on only while fileStart is below fileEnd;
						// otherwise it goes on until the stream ends.
						eofs=(this.fileStart<this.fileEnd);
					}else{
						eofs=true;
					}
					
					if(this.stop==false && eofs==true){
						eofs=true;
					}else{
						eofs=false;
					}
					
					if(len<=-1 || eofs==false)
					{
						this.stop=true;
						break;
					}	
				}//while
				// A stream read to its end, or a range filled, ends the retry loop.
				this.stop=true;
			}catch(SocketTimeoutException e){//连接超时
				//已有响应且按范围下载时重新请求
				if(responseCode==0 || !downloader.showProgress()){
					this.stop=true;
				}
			}catch(IOException e){
			   this.stop=true;
			}catch(Exception e){
			   this.stop=true;
			}finally{
				
				try{
					if(inputStream!=null){
						inputStream.close();
					}
				}catch(Exception ex1){
				}
				if(httpClient!=null){
					httpClient.getConnectionManager().shutdown();
				}
			}//try
	  }//while
	 
	 //关闭输出文件流
	 access.close();
		
	}

	/**
	 * Opens savePath in append mode so resumed ranges add to bytes already saved; if opening
	 * fails, the first write throws and a handler in run sets stop.
	 */
	final class FileAccess{
		
		 private FileOutputStream outStream;
		 public FileAccess(){
			 try{
			     outStream = new FileOutputStream(FileFetch.this.savePath, true);
			 }catch(FileNotFoundException e){
		 		e.printStackTrace();
			 }
		 }
		 
		 /**
		  * Returns len so run can advance fileStart by the count just written.
		  */
		 public synchronized int write(byte[] b,int off,int len)throws IOException{
			 outStream.write(b, off, len);
			 return len;
		 }
	
		// 强制关闭文件工作流
		public  void close(){
			try{
				outStream.close();
			}catch(Exception e3){
			}
		}
	 
	}
	
	public final long getFileStart() {
		return fileStart;
	}

	/**
	 * Sets the resume position, which run sends as the start of the Range header.
	 */
	public final void setFileStart(long file_start) {
		this.fileStart = file_start;
	}

	public final long getFileEnd() {
		return fileEnd;
	}

	public final void setFileEnd(long file_end) {
		this.fileEnd = file_end;
	}

	/**
	 *是否停止下载
	 *@return true if stop
	 */
	public final boolean isStop() {
		return stop;
	}
    
	/**
	 *强制停止文件下载
	 */
	public final void stop() {
		// stop is volatile, so a call from another thread is seen by the loops in run.
		this.stop=true;
	}
}
