/*
 * Exposes account operations of a native bridge library through JNA, one Java method per native
 * call. Bean arguments are encoded to MessagePack bytes by the shared mapper and passed as a
 * wrapped buffer plus its length, while string arguments go straight through. Every method wraps
 * the caller's callback in a new adapter object. The account-info query uses AccountInfoCbImpl,
 * which decodes the MessagePack reply into LoginResponseInfo.
 */
package com.garrato.bridge;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jna.Pointer;
import com.garrato.bridge.bean.AccountRegisterEmailInfo;
import com.garrato.bridge.bean.AccountRegisterPhoneInfo;
import com.garrato.bridge.bean.LoginResponseInfo;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public class UserManager 
{
	private WlinkBridegeLibrary bridge = WlinkBridegeLibrary.INSTANCE;
	
	/**
	 * The MessagePackFactory makes this mapper read and write MessagePack rather than JSON. Both
	 * the request encoders and AccountInfoCbImpl use this one instance.
	 */
	private ObjectMapper mapper = new ObjectMapper(new MessagePackFactory());
	
	UserManager()
	{
		
	}
	
    /**
     * Adapter passed to the native QueryAccountInfo call; it turns the raw reply bytes into a
     * LoginResponseInfo for the caller's callback.
     */
    private class AccountInfoCbImpl extends NativeCallbackBase implements WlinkBridegeLibrary.AccountInfoCb
    {
    	private AccountInfoCallback cb;
    	
    	AccountInfoCbImpl(AccountInfoCallback cb)
    	{
    		this.cb = cb;
    	}
    	
		@Override
		public void apply(int code, Pointer data, int length) 
		{
			if(cb != null)
			{
				// Copies exactly length bytes out of native memory into a Java array before
				// decoding.
				byte[] dst = data.getByteArray(0, length);
				
				try 
				{
					LoginResponseInfo info = mapper.readValue(dst, LoginResponseInfo.class);
					
					cb.handle(code, info);
				} 
				catch (IOException e) 
				{
					// If decoding fails, the caller still receives the result code, with null in
					// place of the info.
					cb.handle(code, null);
				}
			}
			
			// Reached when cb is null and after either decode outcome.
			super.deleteSelf();
		}
    	
    }
	
	/*
	 * 根据E-Mail创建一个新帐号
	 */
	public void CreateAccountByEmail(AccountRegisterEmailInfo info, CommonCallback cb) throws IOException
	{
		// An IOException from encoding propagates to the caller, and then the native call never
		// happens.
		byte[] dst = mapper.writeValueAsBytes(info);
		
		ByteBuffer buf = ByteBuffer.wrap(dst);
		
		// The byte count is passed separately from the buffer.
		bridge.CreateAccountByEmail(buf, dst.length, new BridgeCommonCbImpl(cb));
	}
	
    public void LoginAccount(String account, String passwd, CommonCallback cb)
    {
    	bridge.LoginAccount(account, passwd, new BridgeCommonCbImpl(cb));
    }
    
    public void UpdateAccountNickName(String nickName, CommonCallback cb)
    {
    	bridge.UpdateAccountNickName(nickName, new BridgeCommonCbImpl(cb));
    }
    
    public void UpdateAccountAvatar(String avatar, CommonCallback cb)
    {
    	bridge.UpdateAccountAvatar(avatar, new BridgeCommonCbImpl(cb));
    }
    
    public void QueryAccountInfo(AccountInfoCallback cb)
    {
    	bridge.QueryAccountInfo(new AccountInfoCbImpl(cb));
    }
    
    public void SendSms(String phone, CommonCallback cb)
    {
    	bridge.SendSms(phone, new BridgeCommonCbImpl(cb));
    }
    
    public void CreateAccountByPhone(AccountRegisterPhoneInfo info, CommonCallback cb) throws IOException
    {
    	byte[] dst = mapper.writeValueAsBytes(info);
		
		ByteBuffer buf = ByteBuffer.wrap(dst);
		
		bridge.CreateAccountByPhone(buf, dst.length, new BridgeCommonCbImpl(cb));
    }
    
    public void ModifyAccountPasswd(String newPasswd, String oldPasswd, CommonCallback cb)
    {
    	bridge.ModifyAccountPasswd(newPasswd, oldPasswd, new BridgeCommonCbImpl(cb));
    }
    
    public void RetrievePasswdBySms(String newPasswd, String phone, String authCode, CommonCallback cb)
    {
    	bridge.RetrievePasswdBySms(newPasswd, phone, authCode, new BridgeCommonCbImpl(cb));
    }
    
    public void RetrievePasswdByEmail(String newPasswd, String email, CommonCallback cb)
    {
    	bridge.RetrievePasswdByEmail(newPasswd, email, new BridgeCommonCbImpl(cb));
    }
    
    public interface AccountInfoCallback
    {
    	public void handle(int rc, LoginResponseInfo info);
    }
}
