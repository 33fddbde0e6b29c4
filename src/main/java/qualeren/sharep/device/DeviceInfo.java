/*
 * Reports device facts: a root check based on build tags and a Superuser.apk file, CPU details
 * from build constants and /proc/cpuinfo, and helpers that turn streams or small files into
 * strings or ints. The methods are independent and keep no state. readIntFile builds on readLines,
 * which joins lines with no separator.
 */
package qualeren.sharep.device;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Scanner;

//获取设备的相关信息
@SuppressWarnings("all")
public class DeviceInfo {

    /**
     * 判断当前 Android 设备是否处于 Root 状态
     * 仅在 Build.TAGS 不含 test-keys 时检查 Superuser.apk
     * @return
     * true ： 存在 Superuser.apk
     * false ：其他情况
     */
    public boolean isRooted(){
    	// Returns true only when the tags lack test-keys and /system/app/Superuser.apk exists;
    	// every other path ends in false.
    	String tags = Build.TAGS;
    	if(tags==null || !tags.contains("test-keys")){
	    	File f = new File("/system/app/Superuser.apk");
	        if( f.exists() ){
	            return true;
	        }
	        if(!canExecute("su")){
	        	return false;
	        }
    	}
        return false;
    }

    //判断一个指定的命令是否能执行
    private boolean canExecute(String command){
        Process process = null;
        try {
        	// Success means only that the process could be started; it is destroyed right away in
        	// the finally block, so its output is never read.
        	process = Runtime.getRuntime().exec(command);
            return true;
        } catch (Exception e) {
            return false;
        }finally{
	    	if( process!=null ){
	    		process.destroy();
	    	}
    	}
    }

    //获得cpu相关信息
    public String getCpuInfo(){
        StringBuffer sb = new StringBuffer();
        // The result starts with two "abi : " lines, followed by the raw /proc/cpuinfo text with
        // one newline per line; if reading fails, only what was collected so far is returned.
        sb.append("abi : ").append(Build.CPU_ABI).append("\n");
        sb.append("abi2 : ").append(Build.CPU_ABI2).append("\n");
        File file = new File("/proc/cpuinfo");
        if(file.exists()){
        	BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
	            String line = null;
	            while((line=br.readLine())!=null){
	            	sb.append(line+"\n");
	            }
	    	    br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        return sb.toString();
    }

    //读取InputStream流数据，转为String
    public String readText(InputStream is) throws IOException{
    	// A null stream gives "" rather than an exception.
    	if(is!=null){
	        StringWriter writer = null;
	        try {
	            writer = new StringWriter();
	            char[] buffer = new char[1024];         //IO_BUFFER_SIZE
	            // Reads as UTF-8 in 1024-char chunks; the finally block closes the caller's stream
	            // even when reading throws.
	            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	            int n;
	            while ((n = reader.read(buffer)) != -1) {
	                writer.write(buffer, 0, n);
	            }
	        } finally {
	        	is.close();
	        }
	        return writer.toString();
    	} else {
    		return "";
    	}
    }
    
    //读取InputStream流数据，逐行连接
    public String readLines(InputStream is) throws IOException{
        StringBuilder sb = new StringBuilder();  
        Scanner s = new Scanner(is);  
        while (s.hasNextLine()) {  
            // Line breaks are dropped, so "12\n34" becomes "1234".
            sb.append(s.nextLine());  
        }  
    	return sb.toString();
    }
    
    //读取File中的数字，并转为int值
    public int readIntFile(String fPath) throws Exception{
    	try (FileInputStream fis = new FileInputStream(new File(fPath))) {
    		String line = readLines(fis);
			// A file holding "42\n" yields 42; a missing file, empty content or non-numeric text
			// falls through to -1.
			return Integer.parseInt(line);
    	}catch(Exception err){
    	}
    	return -1;
    }
}
