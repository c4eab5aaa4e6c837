// Backend server stand-in: the company profile (introduction on the "companies" record) and its photos ("companyImages").
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CompanyEndpoints {

	static void register(Routes r) {
		Store store = r.store();

		// multipart "file" (+ imgType): the stored name comes back as fileName
		r.upload("uploadimage");

		// a LogCus {uuid, introduce, ...}: the given fields go onto the company record
		r.old("perfectLogcusInfo", q -> {
			JSONObject company = store.find("companies", q.getString("uuid"));
			if (company == null) {
				throw new Refused("公司不存在");
			}
			for (String key : q.keySet()) {
				if (!key.equals("uuid") && !key.equals("companyId") && q.get(key) != null) {
					company.put(key, q.get(key));
				}
			}
			if ("3".equals(q.getString("certificat")) && company.getString("accountId") != null) {
				NewerEndpoints.earn(store, company.getString("accountId"), "perfectCompany");
			}
			return null;
		});

		// {companyId}: the company's photos [{uuid, images, companyId}], in the order added
		r.old("queryImage", q -> store.filter("companyImages",
				i -> i.getString("companyId") != null && i.getString("companyId").equals(q.getString("companyId"))));

		// {uuid}
		r.old("delImage", q -> {
			if (!store.delete("companyImages", q.getString("uuid"))) {
				throw new Refused("图片不存在");
			}
			return null;
		});

		// [{images, uuid:"", companyId}]: registers uploaded files as the company's photos
		r.old("addImageList", q -> {
			JSONArray list = q.array() == null ? new JSONArray() : q.array();
			List<JSONObject> images = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				JSONObject image = list.getJSONObject(i);
				if (Store.isEmpty(image.getString("images")) || store.file(image.getString("images")) == null) {
					throw new Refused("图片上传失败，请重新提交");
				}
				if (store.find("companies", image.getString("companyId")) == null) {
					throw new Refused("公司不存在");
				}
				images.add(image);
			}
			for (JSONObject image : images) {
				store.insert("companyImages", image);
			}
			return null;
		});
	}
}
