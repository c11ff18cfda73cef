/*
 * Builds Java objects from ksoap2 SoapObject trees by reflection. mapObject chooses a path by the
 * target class: arrays are filled element by element, and primitives read the first property.
 * Other classes are created through their no-argument constructor, and each field, inherited ones
 * included, is filled from the property of the same name. Simple field types go through
 * mapPrimitive, which parses the text form; anything else recurses into mapObject. Failures in
 * object creation and field assignment are logged and leave null or an unset field.
 */
package mssc.webservice;

import app.MsscUtils;

import android.annotation.SuppressLint;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SoapBeanMapper {
	
	public static Object mapObject(SoapObject object, Class<?> clazz){
		Object response = null;
		
		//verificamos si tenemos objeto
		if (object == null){
			response = null;
			
		//verificamos si es un array
		} else if (clazz.isArray()){
			
			Class<?> type = clazz.getComponentType();
			// The array length equals the property count, one slot per child element.
			response = Array.newInstance(type, object.getPropertyCount());
			
			for(int i=0; i<object.getPropertyCount(); i++){
				
				//mapeamos valores primitivos
				if (type.isPrimitive() || type == String.class || type == Integer.class || type == Date.class){
					// Elements of simple types must arrive as SoapPrimitive, because the cast
					// depends on it.
					Array.set(response, i, SoapBeanMapper.mapPrimitive((SoapPrimitive)object.getProperty(i), type));
					
				//mapeamos otros objetos y subobjetos
				} else {
					Object innerObject = object.getProperty(i);
					
					// A null child leaves its slot at the array default, which is null for object
					// arrays.
					if (innerObject != null){
						Array.set(response, i, SoapBeanMapper.mapObject((SoapObject) innerObject, type));						
					}
				}
			}

			
		} else if (clazz.isPrimitive()) {
			// For a primitive class only the first property is read.
			response = mapPrimitive((SoapPrimitive)object.getProperty(0), clazz);
			
		//si tenemos un objeto con valores
		} else {
			List<Field> fields = getAllFields(clazz);
						
			try {
				// Needs an accessible no-argument constructor. If creation fails, the error is
				// logged and null is returned with no fields mapped.
				response = clazz.newInstance();
			} catch (IllegalAccessException e) {
				MsscUtils.logException(e);
				response = null;
			} catch (InstantiationException e) {
				MsscUtils.logException(e);
                response = null;
			} catch (Exception e) {
				MsscUtils.logException(e);
                response = null;
			}
            if (response != null) {
                //mapping fields
                for (int i = 0; i < fields.size(); i++) {
                    Class<?> fieldClazz = fields.get(i).getType();
                    // Allows private fields to be written.
                    fields.get(i).setAccessible(true);
                    String name = fields.get(i).getName();

                    // Properties are matched to fields by exact name; a field with no matching
                    // property keeps the value its constructor gave it.
                    if (object.hasProperty(name)) {
                        //si es un tipo primitivo o mapeado
                        if (fieldClazz.isPrimitive() || fieldClazz == String.class || fieldClazz == Date.class
                                || fieldClazz == Integer.class || fieldClazz == Long.class || fieldClazz == Boolean.class
                                || fieldClazz == Float.class || fieldClazz == Double.class || fieldClazz == Short.class) {
                            Object fld = object.getProperty(name);

                            if (fld != null) {
                                try {
                                    // A SoapObject arriving for a simple field is wrapped in a
                                    // SoapPrimitive built from its namespace and name before conversion.
                                    if (fld.getClass() == SoapPrimitive.class) {
                                        fields.get(i).set(response, mapPrimitive((SoapPrimitive) fld, fieldClazz));

                                    } else {
                                        fields.get(i).set(response, mapPrimitive(new SoapPrimitive(((SoapObject) fld).getNamespace(), ((SoapObject) fld).getName(), ""), fieldClazz));

                                    }
                                } catch (IllegalArgumentException e) {
									MsscUtils.logException(e);
								} catch (IllegalAccessException e) {
									MsscUtils.logException(e);
								} catch (Exception e) {
									MsscUtils.logException(e);
                                }
                            }

                            //si es un objeto
                        } else {
                            Object fld = object.getProperty(name);

                            if (fld != null) {
                                try {
                                    // Nested objects are mapped recursively using the field's
                                    // declared type; a failure is logged and leaves only that
                                    // field unset.
                                    Object result = mapObject((SoapObject) fld, fieldClazz);
                                    fields.get(i).set(response, result);
                                } catch (IllegalAccessException e) {
                                    MsscUtils.logException(e);
                                } catch (Exception e) {
                                    MsscUtils.logException(e);
                                }
                            }
                        }
                    }
                }
            }
		}
		
		return response;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static Object mapPrimitive(SoapPrimitive object, Class<?> clazz){
		Object response = null;
		
		try {
			 if (clazz.equals(String.class)){
				 response = object.toString();
				 
			 } else if (clazz.equals(Date.class)){
				 SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd'T'kk:mm:ss");
				 // Only the leading text that matches the pattern is parsed, so trailing text such
				 // as fractional seconds is ignored.
				 response = format.parse(object.toString());
				 
			 } else if (clazz.equals( Integer.class) || clazz.equals(int.class)){
				 response = Integer.parseInt(object.toString());
				 
			 } else if (clazz.equals(Boolean.class) || clazz.equals(boolean.class)){
				 // Any text other than "true", ignoring case, gives false.
				 response = Boolean.parseBoolean(object.toString());
				 
			 } else if (clazz.equals(Long.class) || clazz.equals(long.class)){
				 response = Long.parseLong(object.toString());
				 
			 } else if (clazz.equals(Float.class) || clazz.equals(float.class)){
				 response = Float.parseFloat(object.toString());
				 
			 } else if (clazz.equals(Double.class) || clazz.equals(double.class)){
				 response = Double.parseDouble(object.toString());
				 
			 } else if (clazz.equals(Short.class) || clazz.equals(short.class)){
				 response = Short.parseShort(object.toString());
			 }
			
		} catch (IllegalArgumentException e) {
			MsscUtils.logException(e);
		} catch (Exception e) {
			MsscUtils.logException(e);
		}

		return response;
	}
	
	/**
	 * Collects the class's own declared fields first, then those of each superclass.
	 */
	public static List<Field> getAllFields(Class<?> type) {
	    List<Field> fields = new ArrayList<Field>();
	    collectFields(fields, type);
	    return fields;
	}

	private static void collectFields(List<Field> fields, Class<?> type) {
	    for (Field field : type.getDeclaredFields()) {
	        fields.add(field);
	    }

	    // Stops before Object, so its members are never included.
	    if (type.getSuperclass() != null && type.getSuperclass() != Object.class) {
	        collectFields(fields, type.getSuperclass());
	    }
	}
	
}
