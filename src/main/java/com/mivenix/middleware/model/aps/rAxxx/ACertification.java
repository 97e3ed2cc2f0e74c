/*
 * Binds the five request factory hooks of Certification to the concrete request types of the A001
 * to A005 packages. The constructors only forward their arguments to the matching parent
 * constructors, so all setup happens in the parent. Each factory override builds a new object on
 * every call, so no request instance is shared between calls.
 */
package com.mivenix.middleware.model.aps.rAxxx;

import android.app.Activity;

import com.mivenix.middleware.function.FUNBase;
import com.mivenix.middleware.model.aps.common.cert.Certification;
import com.mivenix.middleware.model.aps.common.cert.ICertHandler;
import com.mivenix.middleware.model.aps.common.cert.REQAPC;
import com.mivenix.middleware.model.aps.common.cert.REQQC;
import com.mivenix.middleware.model.aps.common.cert.REQRGC;
import com.mivenix.middleware.model.aps.common.cert.REQRNC;
import com.mivenix.middleware.model.aps.common.cert.REQRVC;
import com.mivenix.middleware.model.aps.rAxxx.A001.REQA001;
import com.mivenix.middleware.model.aps.rAxxx.A002.REQA002;
import com.mivenix.middleware.model.aps.rAxxx.A003.REQA003;
import com.mivenix.middleware.model.aps.rAxxx.A004.REQA004;
import com.mivenix.middleware.model.aps.rAxxx.A005.REQA005;

public class ACertification extends Certification{
	
	public ACertification(Activity activity,String id){
		super(activity, id);
	}
	public ACertification(Activity activity, String id,FUNBase fun, ICertHandler handler) {
        super(activity, id, fun, handler);
    }
	public ACertification(Activity activity, String id, String type, FUNBase fun, ICertHandler handler){
		super(activity, id, type, fun, handler);
	}
	public ACertification(Activity activity, String id, String type, FUNBase fun, ICertHandler handler,boolean showSuccessAlert, boolean showAlertOnApp ){
		super(activity, id, type, fun, handler,showSuccessAlert,showAlertOnApp);
	}
	
    /**
     * The REQA001 object reports whatever platform its REQQC parent gives, since its override only
     * calls super.
     */
    @Override
    public REQQC newREQQC() {
        return new REQA001();
    }
    
    /**
     * The A002, A003 and A004 objects each report platform "GP". The A005 object has no override
     * and keeps its parent's value, so changing a request's platform means editing that request
     * class, not this factory.
     */
    @Override
	protected REQAPC newREQAPC() {
		return new REQA002();
	}

	@Override
	protected REQRNC newREQRNC() {
		return new REQA003();
	}

	@Override
	protected REQRVC newREQRVC() {
		return new REQA004();
	}
	
	@Override
	protected REQRGC newREQRGC() {
		return new REQA005();
	}
	
    
}
