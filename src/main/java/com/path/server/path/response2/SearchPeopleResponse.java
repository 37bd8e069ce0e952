/*
 * Turns the "people" map and the ordered "people_ids" list into a saved, ordered user list.
 * postProcess walks the ids, keeps users found in the map, drops invalid ones and hands the rest
 * to BaseUserModel.saveAll. getPeopleList is empty until then.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.util.ModelUtils;
import com.path.common.util.Bug;
import com.path.common.util.guava.Lists;
import com.path.model.BaseUserModel;
import com.path.server.path.model2.User;
import com.path.server.path.response.RequiresPostProcessing;

import java.util.List;
import java.util.Map;

@GenerateJsonProcessor
public class SearchPeopleResponse implements RequiresPostProcessing {
    private Map<String, User> people;
    private List<String> peopleIds;
    private List<User> peopleList = Lists.newArrayList();

    @Override
    public void postProcess() {
        // A non-empty list means an earlier run already filled it, so a repeat call throws Bug
        // rather than appending duplicates.
        if (!peopleList.isEmpty()) {
            throw new Bug("should only postProcess once");
        }
        
        // Order follows peopleIds, and ids with no map entry are skipped: ids [b, c, a] with a map
        // of a and b gives [b, a].
        for (String uid : peopleIds) {
            User user = people.get(uid);
            if (user != null) {
                peopleList.add(user);    
            }
        }
        
        ModelUtils.removeInvalid(peopleList);
        // The list is replaced by the result of saveAll (the stored copies), and that is what getPeopleList
        // returns.
        peopleList = App.getInstance(BaseUserModel.class).saveAll(peopleList);
    }
    
    @JsonProperty("people")
    public List<User> getPeopleList() {
        return peopleList;
    }

    @JsonProperty("people")
    public void setPeople(Map<String, User> people) {
        this.people = people;
    }
    
    @JsonProperty("people_ids")
    public void setPeopleIds(List<String> peopleIds) {
        this.peopleIds = peopleIds;
    }
}
