package com.rallevik.imtp.shared.orb.utility;

import com.rallevik.commons.utility.debug.Debugger;
import com.rallevik.imtp.shared.orb.type.ORBType;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.omg.CORBA.Any;

public class ORBParaHelper {
	/**
	 * Maximum recurs Depth
	 */
	public static final int MAX_RECURS_DEPTH = 10;
	
	/**
	 * Only static helpers, so there are no instances.
	 */
	private ORBParaHelper(){
	}
	
	/**
	 * Create a ORB Parameter (ORBType) object
	 * use for the specific class
	 * @param classType the class to Create parameter object
	 * @return the ORB Parameter (ORBType) object, or null on failure
	 */
	public static ORBType createORBPara(Class classType){
		ORBType orbParaObject = null;
		/********** Create ORB Parameter Object ******************/
		try {
			// Any failure at the top level, such as no usable no-argument constructor or the class
			// not being an ORBType, makes this return null.
			orbParaObject = createORBPara(classType, 0);
		} catch(Exception exp){
			Debugger.getLogger().logExcept("ORBParaHelper::CreateORBPara:" ,exp);
		}
		/********** Return the created ORB Parameter Object ******************/
		return orbParaObject;
	}
	
	/**
	 * Create a ORB Parameter (ORBType) object
	 * use for the specific class
	 * @param classType the class to Create parameter object
	 * @param recursDepth the current recursion depth
	 * @return the ORB Parameter (ORBType) object
	 */
	private static ORBType createORBPara(Class classType, int recursDepth)
	                                                        throws Exception{
		// A type that contains itself, directly or through other fields, would otherwise recurse
		// forever. At depth 10 this throws, the caller's field loop logs it, and that deepest
		// field is left as the constructor set it.
		if(recursDepth >= MAX_RECURS_DEPTH){
			throw new Exception("Recursion Depth Overflow");
		}
		ORBType orbParaObject = null;
		/********** Create ORB Parameter Object ******************/
		orbParaObject = (ORBType) classType.newInstance();
		/********** Initial fields of the ORB Parameter Object ******************/
		Field[] fields = classType.getDeclaredFields();
		for(int i=0; i<fields.length; i++){
			// Primitive and Any fields are left as the constructor set them. Only String, array
			// and nested fields are filled.
			Field f = fields[i];
			/********** Initial  Access property for the Field object ******************/
			f.setAccessible(true);
			/********** Initial fields of the ORB Parameter Object ******************/
			if( ( f.getType() == Long.TYPE)||
				( f.getType() == Integer.TYPE)||
				( f.getType() == Short.TYPE)||
				( f.getType() == Byte.TYPE)||
				( f.getType() == Character.TYPE)||
				( f.getType() == Boolean.TYPE)||
				( f.getType() == Double.TYPE)||
				( f.getType() == Float.TYPE)
			   ){
				/********** Internal Types ******************/
			} else if (f.getType() == String.class){
				/********** String ******************/
				f.set(orbParaObject, "");
			} else if(f.getType() == Any.class){
				/********** Any ******************/
			} else if(f.getType().isArray()){
				/********** Array ******************/
				Object array = Array.newInstance(f.getType().getComponentType(), 0);
				// Arrays become zero-length instead of null.
				f.set(orbParaObject, array);
			} else {
				// A failure on one nested field is logged and skipped, so the remaining fields are
				// still initialised.
				try {
					// Fields whose name contains "$" are not built, only logged, so they keep
					// whatever the constructor gave them.
					int $index = f.getName().indexOf("$");
					if( $index < 0){
						Object fieldObject = createORBPara(f.getType(), recursDepth+1);
						f.set(orbParaObject, fieldObject);
					} else {
						Debugger.
							getLogger().
								logDebug("ORBParaHelper::CreateORBPara: " +
										 "Class[name=" + classType.getName() + "] " +
										 "has a Internal field[fieldName=" + f.getName() + ", " +
										 								    "type=" + f.getType().getName() + "] " +
										 "cann't Initial");
					}
				} catch (Exception exp){
					/********** Error when new an Object ******************/
					Debugger.
						getLogger().
							logExcept("ORBParaHelper::CreateORBPara: " +
									        "Class[name=" + classType.getName() + "] " +
									        "Initial field[fieldName=" + f.getName() + ", " +
									                           "type=" + f.getType().getName() + "]", exp);
				}
			}
		}
		/********** Return the created ORB Parameter Object ******************/
		return orbParaObject;
	}
	
	/**
	 * Create an array of ORB Parameter (ORBType) objects
	 * of the specific component class
	 * @param componentType the component class of the array
	 * @param arrayLen the length of the array
	 * @return the created array
	 */
	private static Object createORBArray(Class componentType, int arrayLen){
		Object array = null;
		try {
			array = Array.newInstance(componentType, arrayLen);
			for(int i=0; i<arrayLen; i++){
				// An element whose creation fails is stored as null.
				Array.set(array, i, createORBPara(componentType));
			}
		} catch(Exception exp){
			Debugger.
				getLogger().
					logExcept("ORBParaHelper::createORBArray: ", exp);
		}		
		return array;
	}
}
